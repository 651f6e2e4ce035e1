/*
 * A distinct type for activity_guide; the component and root go to RootOnlyBinding and nothing
 * further is bound.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of activity_guide: its root only.
 */
public class GuideActivityBinding extends RootOnlyBinding {

    public GuideActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
