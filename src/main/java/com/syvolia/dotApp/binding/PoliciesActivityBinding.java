/*
 * Delegates to RootOnlyBinding's two-argument constructor, which maps only the root view and
 * observes nothing.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of activity_policies: its root only.
 */
public class PoliciesActivityBinding extends RootOnlyBinding {

    public PoliciesActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
