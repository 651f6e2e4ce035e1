/*
 * Gives fragment_account a binding type of its own that adds nothing to RootOnlyBinding; the
 * component and root pass straight through.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of fragment_account: its root only.
 */
public class AccountFragmentBinding extends RootOnlyBinding {

    public AccountFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
