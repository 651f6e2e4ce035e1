/*
 * Third level of a place reply; holds the place object with the location details.
 */
package com.syvolia.dotApp.model.place;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlaceWrapper {

    @Expose
    @SerializedName("place")
    private PlaceLocation place;

    public PlaceLocation getPlace() {
        return place;
    }
}
