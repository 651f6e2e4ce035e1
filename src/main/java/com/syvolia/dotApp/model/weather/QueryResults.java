/*
 * Second level of a weather reply, reached from YahooResponse.getQuery; wraps the results object.
 */
package com.syvolia.dotApp.model.weather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QueryResults {
    @Expose
    @SerializedName("results")
    private ResultChannel results;

    public ResultChannel getResults() {
        return results;
    }
}
