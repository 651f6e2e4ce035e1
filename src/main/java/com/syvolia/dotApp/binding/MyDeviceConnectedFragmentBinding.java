/*
 * Adds nothing to RootOnlyBinding: construction maps only the root, and each rebinding pass just
 * clears one dirty bit.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of fragment_my_device_connected: its root only.
 */
public class MyDeviceConnectedFragmentBinding extends RootOnlyBinding {

    public MyDeviceConnectedFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
