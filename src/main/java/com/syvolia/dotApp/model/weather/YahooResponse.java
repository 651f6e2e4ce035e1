/*
 * Outer object of WeatherService.queryWeather replies; getQuery().getResults().getChannel() leads
 * to the location and the conditions.
 */
package com.syvolia.dotApp.model.weather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class YahooResponse {

    @Expose
    @SerializedName("query")
    private QueryResults query;

    public QueryResults getQuery() {
        return query;
    }

}
