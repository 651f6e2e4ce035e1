/*
 * All behaviour is inherited from RootOnlyBinding: one mapped root, no variables and no observed
 * fields.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of activity_number_of_cells: its root only.
 */
public class NumberOfCellsActivityBinding extends RootOnlyBinding {

    public NumberOfCellsActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
