/*
 * Inherits everything from RootOnlyBinding, so it binds no variables and observes no fields.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of fragment_numbers: its root only.
 */
public class NumbersFragmentBinding extends RootOnlyBinding {

    public NumbersFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
