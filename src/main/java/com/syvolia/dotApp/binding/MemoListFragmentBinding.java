/*
 * Exposes the memo list screen's list and its add and edit buttons as fields, located by id as the
 * binding is built; nothing is bound to them.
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
 * Binding of fragment_memo_list: the views the screen looks up.
 */
public class MemoListFragmentBinding extends RootOnlyBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.listviewMemo, 1);
        sViewsWithIds.put(R.id.btnAddMemo, 2);
        sViewsWithIds.put(R.id.btnEditMemo, 3);
    }

    public final ListView listviewMemo;
    public final Button btnAddMemo;
    public final Button btnEditMemo;

    public MemoListFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots are needed because sViewsWithIds fills indexes 1 to 3; index 0 is not read
        // here. The array goes to RootOnlyBinding first, and the three views are read from it
        // afterwards.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private MemoListFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, bindings);
        this.listviewMemo = (ListView) bindings[1];
        this.btnAddMemo = (Button) bindings[2];
        this.btnEditMemo = (Button) bindings[3];
    }
}
