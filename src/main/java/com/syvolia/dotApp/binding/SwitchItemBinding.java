/*
 * Base for a row made of a Switch and a button, holding a CommandViewModel and a MainApplication
 * reference for subclasses. The constructor only stores the two views, and each subclass, such as
 * NotificationSwitchBinding, decides how the two setters reach the views.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.viewmodel2.CommandViewModel;

public abstract class SwitchItemBinding extends ViewDataBinding {
    
    
    // bindable
    protected CommandViewModel viewModel;
    // variables
    protected MainApplication mainApp;
    
    // views
    public final android.widget.Button moveAlarmButton;
    public final android.widget.Switch alarmSwitch;
    
    protected SwitchItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.Button moveAlarmButton
        , android.widget.Switch alarmSwitch
        ) {
        super(bindingComponent, root, localFieldCount);
        // initialize
        this.moveAlarmButton = moveAlarmButton;
        this.alarmSwitch = alarmSwitch;
        
    }
    // getters and setters
    public abstract void setMainApp(MainApplication mainApp);
    public abstract void setViewModel(CommandViewModel viewModel);
}
