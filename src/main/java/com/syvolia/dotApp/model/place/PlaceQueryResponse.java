/*
 * Outer object of WeatherService.queryPlace replies; getQuery().getResults().getPlace() reaches
 * the PlaceLocation, and each step can be null.
 */
package com.syvolia.dotApp.model.place;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlaceQueryResponse {

    @Expose
    @SerializedName("query")
    private PlaceResults query;

    public PlaceResults getQuery() {
        return query;
    }

}
