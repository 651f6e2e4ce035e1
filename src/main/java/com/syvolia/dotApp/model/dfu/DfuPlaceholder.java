/*
 * Empty type with no fields, used as the element type of the dependencies array in
 * VersionResponse.
 */
package com.syvolia.dotApp.model.dfu;

public class DfuPlaceholder {

    public DfuPlaceholder ()  { }
}
