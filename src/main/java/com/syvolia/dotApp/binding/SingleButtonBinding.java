/*
 * Base for bindings whose layout has one button; the constructor stores that button and passes the
 * observable slot count to ViewDataBinding unchanged.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class SingleButtonBinding extends ViewDataBinding {
    
    
    // views
    public final android.widget.Button contactDotMateButton;
    
    protected SingleButtonBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.Button contactDotMateButton
        ) {
        super(bindingComponent, root, localFieldCount);
        // initialize
        this.contactDotMateButton = contactDotMateButton;
        
    }
}
