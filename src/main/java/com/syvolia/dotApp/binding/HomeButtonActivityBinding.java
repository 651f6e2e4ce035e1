/*
 * Gives activity_home_button its own binding type; the constructor forwards the component and root
 * to RootOnlyBinding unchanged.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of activity_home_button: its root only.
 */
public class HomeButtonActivityBinding extends RootOnlyBinding {

    public HomeButtonActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
