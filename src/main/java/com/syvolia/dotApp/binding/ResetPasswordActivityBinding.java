/*
 * A pure subclass of RootOnlyBinding, so setVariable always returns false and no observables are
 * registered.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of activity_reset_password: its root only.
 */
public class ResetPasswordActivityBinding extends RootOnlyBinding {

    public ResetPasswordActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
