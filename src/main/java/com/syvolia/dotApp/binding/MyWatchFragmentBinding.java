/*
 * Relies wholly on RootOnlyBinding, so setVariable refuses every id and executeBindings only
 * clears the dirty bit.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of fragment_my_watch: its root only.
 */
public class MyWatchFragmentBinding extends RootOnlyBinding {

    public MyWatchFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
