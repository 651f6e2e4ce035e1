/*
 * A distinct type for activity_log_in_main whose constructor hands the component and root to
 * RootOnlyBinding unchanged.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of activity_log_in_main: its root only.
 */
public class LogInMainActivityBinding extends RootOnlyBinding {

    public LogInMainActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
