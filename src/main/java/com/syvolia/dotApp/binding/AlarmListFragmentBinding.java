/*
 * Exposes the alarm list screen's list and add button as fields, found by id when the binding is
 * built; no values are bound to them.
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
 * Binding of fragment_alarm_list: the views the screen looks up.
 */
public class AlarmListFragmentBinding extends RootOnlyBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.listviewAlarm, 1);
        sViewsWithIds.put(R.id.btnAddAlarm, 2);
    }

    public final ListView listviewAlarm;
    public final Button btnAddAlarm;

    public AlarmListFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots are needed because the ids put the list at index 1 and the button at index
        // 2. The array goes to RootOnlyBinding before the fields are read from it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private AlarmListFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, bindings);
        this.listviewAlarm = (ListView) bindings[1];
        this.btnAddAlarm = (Button) bindings[2];
    }
}
