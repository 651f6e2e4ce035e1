/*
 * Base for a binding whose layout holds one button, exposed as actionButton, together with an
 * AlarmViewModel that each subclass stores through setModel.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;

import com.syvolia.dotApp.viewmodel.AlarmViewModel;

public abstract class ButtonBaseBinding extends ViewDataBinding {
    /**
     * Only setModel in a subclass writes this field; nothing in this class reads it.
     */
    protected AlarmViewModel mModel;
    public final Button actionButton;

    protected ButtonBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , Button actionButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
    }
    public abstract void setModel(AlarmViewModel model);

}
