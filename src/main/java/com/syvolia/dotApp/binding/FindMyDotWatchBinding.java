/*
 * Binds the find-my-watch layout. It exposes the start button through ButtonBaseBinding and
 * accepts an AlarmViewModel through setModel. The button is located by its id and the root by its
 * tag, and invalidateAll then schedules a pass. executeBindings only takes and clears the pending
 * flags; it updates no view.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.syvolia.dotApp.R;
import com.syvolia.dotApp.viewmodel.AlarmViewModel;

public class FindMyDotWatchBinding extends ButtonBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Puts the start button's id into slot 1 of the bindings array; slot 0 holds the root.
        sViewsWithIds.put(R.id.btnFindMyDotWatchStart, 1);
    }

    private long mDirtyFlags = -1L;

    private final RelativeLayout rootLayout;

    public FindMyDotWatchBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private FindMyDotWatchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is reserved, and onFieldChange routes its id 0 to onChangeModel.
        super(bindingComponent, root, 1
            , (Button) bindings[1]
            );

        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    /**
     * Sets bit 0x1 only for field id 0 and returns true so the library requests a rebind.
     */
    private boolean onChangeModel(AlarmViewModel model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setModel(AlarmViewModel model) {
        this.mModel = model;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((AlarmViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }
    /**
     * Replaces the all-ones initial value with the single bit 0x2 and requests a pass.
     */
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 0x2L;
        }
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
