/*
 * Inherits all behaviour from RootOnlyBinding and binds no variables.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of fragment_rule: its root only.
 */
public class RuleFragmentBinding extends RootOnlyBinding {

    public RuleFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
