/*
 * Passes straight through to RootOnlyBinding; only the root view is mapped, and nothing is
 * observed.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of activity_select_button: its root only.
 */
public class SelectButtonActivityBinding extends RootOnlyBinding {

    public SelectButtonActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
