/*
 * Obtains a location fix from the platform LocationManager and passes it to the base class, which
 * notifies registered callbacks. requestLocationUpdate first reuses a recent last known fix, from
 * GPS or otherwise from the network. If none is recent, it subscribes two listeners on the main
 * looper: network always, and GPS when allowed. Each listener unsubscribes itself after its first
 * fix, so one request can yield a report from each provider, and a delayed task drops the GPS
 * listener.
 */
package com.syvolia.location.provider;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.syvolia.util.DotLog;

import java.util.Date;

public class DefaultLocationProvider extends LocationProviderBase {

    private LocationManager locationManager;

    public DefaultLocationProvider(Context context) {
        super(context);

        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

    }

    @Override
    public boolean requestLocationUpdate() {

        Log.d("Dot-DefaultLocation", "requestLocationUpdate");

        // Uses the same either-permission rule as the tracker. On failure nothing is registered
        // and false is returned.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            DotLog.error("Permission Denied");
            return false;
        }

        // Before Android 12 the GPS provider needs the fine permission: with coarse alone only the
        // network is asked.
        boolean gps = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                || ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        Log.d("Dot-DefaultLocation", "LocationManager.GPS_PROVIDER");
        // GPS is tried first. When GPS is not allowed or has no stored fix, the network provider's
        // last fix is used instead.
        Location lastLocation = gps ? this.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
        if(lastLocation == null) {
            Log.d("Dot-DefaultLocation", "LocationManager.NETWORK_PROVIDER");
            lastLocation = this.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }

        // A last known location younger than 30 minutes is used directly
        if (lastLocation != null) {
            // 30 * 60 * 1000 = 1,800,000 ms. Example: a fix taken 10 minutes ago gives timeDelta
            // 600,000, below the limit, so it is reported at once and no listener is registered. A
            // 40-minute-old fix (2,400,000) falls through to fresh requests.
            final long MAX_TIME_DELTA = 30 * 60 * 1000;
            long timeDelta = (new Date()).getTime() - lastLocation.getTime();

            if (timeDelta < MAX_TIME_DELTA) {
                DotLog.info("Use lastLocation. timeDelta: " + timeDelta + ", MAX_TIME_DELTA: " + MAX_TIME_DELTA);
                // The cached fix is routed through the network listener, so it reaches callbacks
                // by the same updateLocation path as a live fix.
                this.networkListener.onLocationChanged(lastLocation);
                return true;
            }
        }

        // The arguments are a minimum time of 1 ms and a minimum distance of 100 m. Because each
        // listener removes itself after its first fix, they only matter until that first report.
        // Callbacks run on the main thread.
        this.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1, 100, this.networkListener, Looper.getMainLooper());
        if (gps) {
            this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1, 100, this.gpsListener, Looper.getMainLooper());
        }

        // Stop waiting for a GPS fix after 30 seconds
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only the GPS listener is removed here; the network listener stays registered
                // until it delivers a fix.
                DefaultLocationProvider.this.locationManager.removeUpdates(gpsListener);
            }
        }, 30 * 1000);

        return true;
    }

    /**
     * Forwards a fix to updateLocation, then unregisters itself, so each registration yields at
     * most one network report.
     */
    private LocationListener networkListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            DefaultLocationProvider.this.updateLocation(location);
            DefaultLocationProvider.this.locationManager.removeUpdates(this);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    /**
     * Has the same one-shot behaviour for the GPS provider; status and enable/disable events are
     * ignored.
     */
    private LocationListener gpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            DefaultLocationProvider.this.updateLocation(location);
            DefaultLocationProvider.this.locationManager.removeUpdates(this);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };
}
