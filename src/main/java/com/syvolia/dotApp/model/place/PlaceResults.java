/*
 * Second level of a place reply, wrapping the results object under the query key.
 */
package com.syvolia.dotApp.model.place;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlaceResults {

    @Expose
    @SerializedName("results")
    private PlaceWrapper results;

    public PlaceWrapper getResults() {
        return results;
    }
}
