/*
 * Gives activity_le_pairing_failure a binding type of its own; the component and root go to
 * RootOnlyBinding without anything added.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of activity_le_pairing_failure: its root only.
 */
public class LePairingFailureActivityBinding extends RootOnlyBinding {

    public LePairingFailureActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
