/*
 * A distinct type for activity_auto_scroll_speed; the component and root go to RootOnlyBinding
 * unchanged and nothing else is bound.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of activity_auto_scroll_speed: its root only.
 */
public class AutoScrollSpeedActivityBinding extends RootOnlyBinding {

    public AutoScrollSpeedActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
