/*
 * A plain RootOnlyBinding subclass that refuses every variable id.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of activity_sign_up: its root only.
 */
public class SignUpActivityBinding extends RootOnlyBinding {

    public SignUpActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
