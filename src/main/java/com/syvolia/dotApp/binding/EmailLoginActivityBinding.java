/*
 * A distinct type for activity_email_login whose constructor hands the component and root to
 * RootOnlyBinding unchanged.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of activity_email_login: its root only.
 */
public class EmailLoginActivityBinding extends RootOnlyBinding {

    public EmailLoginActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
