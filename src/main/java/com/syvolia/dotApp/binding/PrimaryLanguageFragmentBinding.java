/*
 * Adds nothing to RootOnlyBinding: the root is the only mapped view, and rebinding only clears a
 * flag.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of fragment_primary_language: its root only.
 */
public class PrimaryLanguageFragmentBinding extends RootOnlyBinding {

    public PrimaryLanguageFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
