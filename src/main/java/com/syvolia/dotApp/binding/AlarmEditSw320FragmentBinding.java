/*
 * Reuses AlarmEditFragmentBinding's wiring unchanged, so this layout must keep the same tagged
 * views and the btnSaveAlarm id.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of layout-sw320dp/fragment_alarm_edit, which holds the same views as layout/.
 */
public class AlarmEditSw320FragmentBinding extends AlarmEditFragmentBinding {

    public AlarmEditSw320FragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
