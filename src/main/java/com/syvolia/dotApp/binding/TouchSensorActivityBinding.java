/*
 * Inherits the root-only mapping and the one-bit dirty tracking from RootOnlyBinding.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of activity_touch_sensor: its root only.
 */
public class TouchSensorActivityBinding extends RootOnlyBinding {

    public TouchSensorActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
