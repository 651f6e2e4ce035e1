/*
 * A distinct type for activity_dfu whose constructor passes the component and root straight to
 * RootOnlyBinding.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of activity_dfu: its root only.
 */
public class DfuActivityBinding extends RootOnlyBinding {

    public DfuActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
