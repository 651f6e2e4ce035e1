/*
 * Third level of a weather reply; holds the channel object with location and item.
 */
package com.syvolia.dotApp.model.weather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultChannel {

    @Expose
    @SerializedName("channel")
    private WeatherItem channel;

    public WeatherItem getChannel() {
        return channel;
    }
}
