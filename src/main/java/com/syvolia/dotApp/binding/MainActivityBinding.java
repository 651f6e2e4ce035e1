/*
 * Exposes activity_main's root frame as container. There are no ids or includes to resolve, so the
 * binding array holds one view.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Binding of activity_main: the views the screen looks up.
 */
public class MainActivityBinding extends RootOnlyBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public final FrameLayout container;

    public MainActivityBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private MainActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, bindings);
        // bindings[0] is the root itself, so container and the root are the same view; its binding
        // tag is cleared once it has been read.
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
    }
}
