/*
 * Channel node of a weather reply: the location names, and the item that holds the current
 * conditions. Either getter returns null if the reply lacks that key.
 */
package com.syvolia.dotApp.model.weather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WeatherItem {
    @Expose
    @SerializedName("location")
    private WeatherLocation location;

    @Expose
    @SerializedName("item")
    private ItemCondition item;

    public WeatherLocation getLocation() {
        return location;
    }

    public ItemCondition getItem() {
        return item;
    }
}
