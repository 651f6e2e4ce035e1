/*
 * Delegates wholly to RootOnlyBinding and exposes no views besides the root.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of activity_terms: its root only.
 */
public class TermsActivityBinding extends RootOnlyBinding {

    public TermsActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
