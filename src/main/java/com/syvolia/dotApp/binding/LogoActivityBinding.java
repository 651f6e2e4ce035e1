/*
 * A distinct type for activity_logo; the component and root go to RootOnlyBinding and nothing
 * further is bound.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of activity_logo: its root only.
 */
public class LogoActivityBinding extends RootOnlyBinding {

    public LogoActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
