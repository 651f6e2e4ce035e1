/*
 * A distinct type for activity_auto_scroll whose constructor hands the component and root to
 * RootOnlyBinding unchanged.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of activity_auto_scroll: its root only.
 */
public class AutoScrollActivityBinding extends RootOnlyBinding {

    public AutoScrollActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
