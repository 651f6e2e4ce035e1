/*
 * JSON node for one administrative area in a place reply: its woeid and its content text, both
 * kept as strings.
 */
package com.syvolia.dotApp.model.place;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AreaInfo {

    @Expose
    @SerializedName("woeid")
    private String woeid;

    @Expose
    @SerializedName("content")
    private String content;

    public String getWoeid() {
        return woeid;
    }

    public String getContent() {
        return content;
    }
}
