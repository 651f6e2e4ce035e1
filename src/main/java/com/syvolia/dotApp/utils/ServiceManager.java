package com.syvolia.dotApp.utils;

import android.content.Context;

public class ServiceManager {

    private final Context context;

    public ServiceManager(Context context) {
        this.context = context;
    }
}
