/*
 * Reports whether the device has a network that is connected or connecting. It asks the system
 * ConnectivityManager, reached through the Context passed to the constructor, for the active
 * network.
 */
package com.syvolia.dotApp.model.login;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityStatus extends ContextWrapper {

    private Context mContext;

    public ConnectivityStatus(Context base) {
        super(base);
        mContext = base;
    }

    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        // getSystemService can return null; that case counts as not connected rather than
        // throwing.
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            return activeNetwork != null &&
                    activeNetwork.isConnectedOrConnecting();
        }
        return false;
    }
}
