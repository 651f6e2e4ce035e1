/*
 * Current-conditions node of a weather reply; code and temp stay as raw strings, so callers
 * convert them.
 */
package com.syvolia.dotApp.model.weather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConditionDetail {

    @Expose
    @SerializedName("code")
    private String code;

    @Expose
    @SerializedName("temp")
    private String temp;

    public String getCode() {
        return code;
    }

    public String getTemp() {
        return temp;
    }
}
