/*
 * Receives each location fix a provider reports.
 */
package com.syvolia.location.provider;

import android.location.Location;

public interface LocationCallback {

    void onLocationUpdated(Location location);

}
