/*
 * Gives layouts without variables a complete ViewDataBinding. setVariable refuses every id, no
 * observable slots exist, and executeBindings only clears the single dirty bit. Subclasses that
 * bind nothing use the two-argument constructor. Subclasses that expose looked-up views run
 * mapBindings with their own ids table and hand the array to the three-argument constructor.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

/**
 * Base of the bindings that bind no variables: their layout binds its root and, at most, hands on
 * views that the screen looks up.
 */
public abstract class RootOnlyBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Starts as all bits set and is replaced by 0x1 in the constructor's invalidateAll call.
     */
    private long mDirtyFlags = -1L;

    protected RootOnlyBinding(DataBindingComponent bindingComponent, View root) {
        // One slot maps just the root. The resulting array is passed on but never read here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    // For a subclass that maps its views itself and takes them from bindings.
    protected RootOnlyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, so no field change can ever reach onFieldChange.
        super(bindingComponent, root, 0);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
