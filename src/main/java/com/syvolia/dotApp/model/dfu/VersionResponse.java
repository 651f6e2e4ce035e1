/*
 * Gson model for the version-check reply: version and build strings, plus a dependencies array of
 * DfuPlaceholder entries that stays two null slots when the reply omits the field.
 */
package com.syvolia.dotApp.model.dfu;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionResponse {
    @Expose
    @SerializedName("version")
    private String version;
    @Expose
    @SerializedName("build")
    private String build;
    @Expose
    @SerializedName("dependencies")
    private DfuPlaceholder[] dependencies = new DfuPlaceholder[2] ;

    public String getVersion() {
        return version;
    }

    public String getBuild() {
        return build;
    }
}
