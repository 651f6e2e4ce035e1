/*
 * Exposes two looked-up views on top of the root-only binding. The ids table puts the list at
 * index 1 and the button at index 2. mapBindings therefore needs 3 slots, and the private
 * constructor casts each entry after the base class has tagged the root.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.syvolia.dotApp.R;

/**
 * Binding of fragment_saved_msg_list: the views the screen looks up.
 */
public class SavedMsgListFragmentBinding extends RootOnlyBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // These indexes must match the casts in the private constructor, with slot 0 kept for the
        // root.
        sViewsWithIds.put(R.id.listviewSavedMsg, 1);
        sViewsWithIds.put(R.id.btnSelectMsg, 2);
    }

    public final ListView listviewSavedMsg;
    public final Button btnSelectMsg;

    public SavedMsgListFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // 3 is one more than the highest index in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private SavedMsgListFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, bindings);
        this.listviewSavedMsg = (ListView) bindings[1];
        this.btnSelectMsg = (Button) bindings[2];
    }
}
