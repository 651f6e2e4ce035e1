/*
 * Holds six check-box views from one layout together with a CommandViewModel and a MainApplication
 * reference, and leaves it to subclasses to decide how setting either value reaches the views. The
 * constructor passes the observable slot count on to ViewDataBinding and stores the views, and it
 * neither reads nor binds anything.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.viewmodel2.CommandViewModel;

public abstract class CheckBoxGroupBinding extends ViewDataBinding {
    
    
    // bindable
    protected CommandViewModel viewModel;
    // variables
    protected MainApplication mainApp;
    
    // views
    public final android.widget.CheckBox firstCheckBox;
    public final android.widget.CheckBox secondCheckBox;
    public final android.widget.CheckBox thirdCheckBox;
    public final android.widget.CheckBox fourthCheckBox;
    public final android.widget.CheckBox fifthCheckBox;
    public final android.widget.CheckBox sixthCheckBox;
    
    /**
     * The six check boxes are stored in the order given, and localFieldCount is the number of
     * observable slots the subclass will register.
     */
    protected CheckBoxGroupBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.CheckBox firstCheckBox
        , android.widget.CheckBox secondCheckBox
        , android.widget.CheckBox thirdCheckBox
        , android.widget.CheckBox fourthCheckBox
        , android.widget.CheckBox fifthCheckBox
        , android.widget.CheckBox sixthCheckBox
        ) {
        super(bindingComponent, root, localFieldCount);
        // initialize
        this.firstCheckBox = firstCheckBox;
        this.secondCheckBox = secondCheckBox;
        this.thirdCheckBox = thirdCheckBox;
        this.fourthCheckBox = fourthCheckBox;
        this.fifthCheckBox = fifthCheckBox;
        this.sixthCheckBox = sixthCheckBox;
        
    }
    // getters and setters
    public abstract void setViewModel(CommandViewModel viewModel);
    public abstract void setMainApp(MainApplication mainApp);
}
