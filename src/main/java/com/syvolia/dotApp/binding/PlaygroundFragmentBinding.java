/*
 * Only passes its arguments on to RootOnlyBinding, which handles the root, the tag and the dirty
 * bit.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of fragment_playground: its root only.
 */
public class PlaygroundFragmentBinding extends RootOnlyBinding {

    public PlaygroundFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
