/*
 * Base binding that exposes four buttons as public final fields, assigned after the
 * ViewDataBinding superclass is built. ButtonGroupBinding fills them from its bindings array and
 * toggles their enabled state together.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;

public abstract class FourButtonBaseBinding extends ViewDataBinding {
    public final Button firstButton;
    public final Button secondButton;
    public final Button thirdButton;
    public final Button fourthButton;

    protected FourButtonBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , Button firstButton
        , Button secondButton
        , Button thirdButton
        , Button fourthButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
    }

}
