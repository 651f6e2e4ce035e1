/*
 * Keeps the latest fix and a list of weakly referenced callbacks, and subclasses extend it to
 * fetch fixes. A subclass calls updateLocation, which stores the fix and then notifies each
 * callback still reachable.
 */
package com.syvolia.location.provider;

import android.content.Context;
import android.location.Location;

import com.syvolia.util.DotLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class LocationProviderBase {

    /**
     * A callback stays registered only while something else holds it strongly. Cleared entries are
     * skipped during notification but remain in the list.
     */
    private List<WeakReference<LocationCallback>> listeners = new ArrayList<>();
    private Context context;

    protected Location lastLocation;

    public LocationProviderBase(Context context) {

        this.context = context;
    }

    private void notifyListeners() {
        DotLog.debug();
        // Callbacks run synchronously on the calling thread, in registration order.
        for (WeakReference<LocationCallback> listener : this.listeners) {
            LocationCallback callback = listener.get();
            if (callback != null) {
                callback.onLocationUpdated(this.lastLocation);
            }
        }
    }

    abstract public boolean requestLocationUpdate();

    protected void updateLocation(Location location) {
        DotLog.debug();
        this.lastLocation = location;
        this.notifyListeners();
    }

    protected Context getContext() {
        return this.context;
    }

    public void addListener(LocationCallback listener) {
        for (WeakReference<LocationCallback> callback : this.listeners) {
            // Duplicates are detected with equals against each live referent, so adding the same
            // callback twice keeps one entry.
            if (listener.equals(callback.get())) {
                return;
            }
        }

        this.listeners.add(new WeakReference<>(listener));
    }

    public void removeListener(LocationCallback listener) {
        for (WeakReference<LocationCallback> callback : this.listeners) {
            if (listener.equals(callback.get())) {
                this.listeners.remove(callback);
                // Stopping right after the removal avoids continuing a for-each over a list just
                // modified, which would throw ConcurrentModificationException. Only the first
                // matching entry is removed.
                break;
            }
        }
    }
}
