/*
 * A distinct type for activity_display; the component and root go to RootOnlyBinding and nothing
 * further is bound.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of activity_display: its root only.
 */
public class DisplayActivityBinding extends RootOnlyBinding {

    public DisplayActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
