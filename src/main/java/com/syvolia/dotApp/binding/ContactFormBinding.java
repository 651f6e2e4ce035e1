/*
 * Shared base for the login and sign-up form bindings. It keeps the confirm button, the email and
 * password fields, the root layout, and the FormViewModel that subclasses store in setViewModel.
 * getViewModel returns that field as it is, so it is null until a subclass setter has run.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.syvolia.dotApp.viewmodel.FormViewModel;

public abstract class ContactFormBinding extends ViewDataBinding {
    
    
    // bindable
    protected FormViewModel viewModel;
    
    // views
    public final android.widget.Button confirmButton;
    public final android.widget.EditText emailInput;
    public final android.widget.EditText passwordInput;
    public final android.widget.RelativeLayout rootLayout;
    
    /**
     * Only stores the four views; clearing tags and scheduling rebinds are left to subclasses.
     */
    protected ContactFormBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.Button confirmButton
        , android.widget.EditText emailInput
        , android.widget.EditText passwordInput
        , android.widget.RelativeLayout rootLayout
        ) {
        super(bindingComponent, root, localFieldCount);
        // initialize
        this.confirmButton = confirmButton;
        this.emailInput = emailInput;
        this.passwordInput = passwordInput;
        this.rootLayout = rootLayout;
        
    }
    // getters and setters
    public abstract void setViewModel(FormViewModel viewModel);
    public FormViewModel getViewModel() {
        return viewModel;
    }
}
