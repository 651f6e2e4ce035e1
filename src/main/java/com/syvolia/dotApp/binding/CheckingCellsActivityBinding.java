/*
 * Gives activity_checking_cells its own binding type; construction passes the component and root
 * to RootOnlyBinding without adding anything.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of activity_checking_cells: its root only.
 */
public class CheckingCellsActivityBinding extends RootOnlyBinding {

    public CheckingCellsActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
