/*
 * Wraps a location provider so a caller can ask for a fix after a permission check and receive it
 * through one callback. The constructor subscribes an inner forwarding callback to the provider.
 * Each fix the provider reports is announced by broadcast and then handed to whichever callback
 * the last startLocationUpdates call stored.
 */
package com.syvolia.location;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.syvolia.util.DotLog;
import com.syvolia.location.provider.DefaultLocationProvider;
import com.syvolia.location.provider.LocationCallback;
import com.syvolia.location.provider.LocationProviderBase;

public class LocationTracker {

    /**
     * Only the latest callback is kept: each startLocationUpdates call replaces it.
     */
    private LocationCallback callback = null;
    private LocationProviderBase provider;
    private Context context;

    public LocationTracker(Context context) {
        this.provider = new DefaultLocationProvider(context);
        // forwardingCallback is already set here because field initializers run before the
        // constructor body, even though it is declared further down. The provider keeps it only
        // weakly, so this object's field is what keeps it alive.
        this.provider.addListener(this.forwardingCallback);
        this.context = context;
    }

    public boolean startLocationUpdates(LocationCallback callback) {

        Log.d("Dot-LocationManager", "updateLocation");

        // Either fine or coarse permission is enough. When both are missing it returns false and
        // leaves the provider and the stored callback untouched.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            DotLog.error("Location Permission Denied");
            return false;
        }

        this.callback = callback;
        this.provider.requestLocationUpdate();

        // True means the request was issued; the provider's own boolean result is not consulted.
        return true;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        // Takes this tracker's entry out of the provider's listener list when the tracker is
        // collected.
        this.provider.removeListener(this.forwardingCallback);
        this.provider = null;
    }

    // Broadcasts every update, then passes it on to the caller's callback
    private final LocationCallback forwardingCallback = new LocationCallback() {
        @Override
        public void onLocationUpdated(Location location) {
            // The intent carries only the action string and no location extras, so receivers learn
            // that a fix arrived but not where.
            Intent intent = new Intent("com.syvolia.common.location.ACTION_LOCATION_UPDATED");
            LocationTracker.this.context.sendBroadcast(intent);

            if(LocationTracker.this.callback != null) {
                LocationTracker.this.callback.onLocationUpdated(location);
            }
        }
    };

}
