/*
 * Binds a layout made of a root RelativeLayout and one button, with no variables and nothing
 * observed. The constructor finds both views and schedules one rebind. That pass clears the dirty
 * flag and touches no view, so afterwards hasPendingBindings reports false until invalidateAll
 * runs again.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.syvolia.dotApp.R;

public class ContactDotMateBinding extends SingleButtonBinding {
  
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    
    static {
        // The button with this id is placed at index 1 of the bindings array, and the private
        // constructor hands it to SingleButtonBinding as its button.
        sViewsWithIds.put(R.id.btnContactDotMate, 1);
    }
    private long dirtyFlags = -1;
    // views
    private final android.widget.RelativeLayout rootLayout;
    
    public ContactDotMateBinding(DataBindingComponent bindingComponent, View root) {
        // Two views are mapped: index 0 is the root layout, found by its tag, which the
        // constructor then clears, and index 1 is the button from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ContactDotMateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots are reserved, because nothing in this class calls
        // updateRegistration.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        
        setRootTag(root);
        // rebind dirty flag
        invalidateAll();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        
        return false;
    }
    
    @Override
    protected void executeBindings() {
        // Clearing is the whole pass. It turns hasPendingBindings false after the single run that
        // invalidateAll schedules.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
