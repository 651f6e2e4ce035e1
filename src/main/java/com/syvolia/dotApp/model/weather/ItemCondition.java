/*
 * Weather reply node under item, wrapping the condition object with code and temperature.
 */
package com.syvolia.dotApp.model.weather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ItemCondition {

    @Expose
    @SerializedName("condition")
    private ConditionDetail condition;

    public ConditionDetail getCondition() {
        return condition;
    }
}
