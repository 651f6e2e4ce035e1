/*
 * Reuses AlarmEditFragmentBinding's wiring unchanged, so this layout must keep the same tagged
 * views and the btnSaveAlarm id.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of layout-v21/fragment_alarm_edit, which holds the same views as layout/.
 */
public class AlarmEditV21FragmentBinding extends AlarmEditFragmentBinding {

    public AlarmEditV21FragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
