/*
 * Gson model for the language-check reply, holding the "languages" JSON array as strings.
 */
package com.syvolia.dotApp.model.dfu;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LanguageResponse {
    @Expose
    @SerializedName("languages")
    private String[] languages;

    public String[] getLanguages() {
        return languages;
    }
}
