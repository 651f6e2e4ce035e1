/*
 * Extends the root-only binding with one looked-up view. The ids table makes mapBindings put the
 * list view at index 1. The private constructor reads it from there after the base constructor has
 * tagged the root and scheduled its first, empty pass.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ListView;

import com.syvolia.dotApp.R;

/**
 * Binding of fragment_notification_settings: the views the screen looks up.
 */
public class NotificationSettingsFragmentBinding extends RootOnlyBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Index 0 is the root, so mapBindings is asked for 2 slots to fit index 1.
        sViewsWithIds.put(R.id.listviewNotificationApp, 1);
    }

    public final ListView listviewNotificationApp;

    public NotificationSettingsFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private NotificationSettingsFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Uses the array constructor so that the root is not mapped a second time by the base
        // class.
        super(bindingComponent, root, bindings);
        this.listviewNotificationApp = (ListView) bindings[1];
    }
}
