/*
 * A thin subclass of RootOnlyBinding: the root is mapped once, and every variable id is refused.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of fragment_output_settings: its root only.
 */
public class OutputSettingsFragmentBinding extends RootOnlyBinding {

    public OutputSettingsFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
