/*
 * The constructor ignores its Context, and the class keeps no state.
 */
package com.syvolia.dotApp.utils;

import android.content.Context;

public class ServiceManager {

    public ServiceManager(Context context) {
    }
}
