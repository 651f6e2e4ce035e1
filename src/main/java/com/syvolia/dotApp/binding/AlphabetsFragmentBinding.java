/*
 * Gives fragment_alphabets a binding type of its own that adds nothing to RootOnlyBinding and
 * passes its arguments straight through.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of fragment_alphabets: its root only.
 */
public class AlphabetsFragmentBinding extends RootOnlyBinding {

    public AlphabetsFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
