/*
 * Gives activity_dot_crown a binding type of its own; the constructor forwards the component and
 * root to RootOnlyBinding unchanged.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of activity_dot_crown: its root only.
 */
public class DotCrownActivityBinding extends RootOnlyBinding {

    public DotCrownActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
