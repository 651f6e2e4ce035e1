/*
 * JSON node for a place's country, reduced to its woeid; only that key is mapped.
 */
package com.syvolia.dotApp.model.place;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CountryRef {

    @Expose
    @SerializedName("woeid")
    private String woeid;

    public String getWoeid() {
        return woeid;
    }
}
