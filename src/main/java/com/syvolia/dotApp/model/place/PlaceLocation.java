/*
 * Innermost node of a place lookup reply, reached through PlaceQueryResponse, PlaceResults and
 * PlaceWrapper in that order. It holds the country, three administrative levels and two
 * localities. Any key the reply lacks leaves its getter returning null, so callers check each
 * level before use.
 */
package com.syvolia.dotApp.model.place;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlaceLocation {

    @Expose
    @SerializedName("country")
    private CountryRef country;

    @Expose
    @SerializedName("admin1")
    private AreaInfo admin1;

    @Expose
    @SerializedName("admin2")
    private AreaInfo admin2;

    @Expose
    @SerializedName("admin3")
    private AreaInfo admin3;

    @Expose
    @SerializedName("locality1")
    private LocalityRef locality1;

    @Expose
    @SerializedName("locality2")
    private LocalityRef locality2;

    public CountryRef getCountry() {
        return country;
    }

    public AreaInfo getAdmin1() {
        return admin1;
    }

    public AreaInfo getAdmin2() {
        return admin2;
    }

    public AreaInfo getAdmin3() {
        return admin3;
    }

    public LocalityRef getLocality1() {
        return locality1;
    }

    public LocalityRef getLocality2() {
        return locality2;
    }
}
