/*
 * Base binding that exposes a single linear layout as contentLayout and has no variables.
 * GradeBinding passes in the layout it found by id.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;

public abstract class LinearLayoutBaseBinding extends ViewDataBinding {
    public final LinearLayout contentLayout;

    protected LinearLayoutBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , LinearLayout contentLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
    }

}
