/*
 * Relies on RootOnlyBinding for the root tag, the dirty bit and the refusal of every variable id.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of fragment_read_message: its root only.
 */
public class ReadMessageFragmentBinding extends RootOnlyBinding {

    public ReadMessageFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
