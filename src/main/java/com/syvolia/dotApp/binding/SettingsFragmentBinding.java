/*
 * Inherits everything from RootOnlyBinding, so each pass only clears the dirty bit.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of fragment_settings: its root only.
 */
public class SettingsFragmentBinding extends RootOnlyBinding {

    public SettingsFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
