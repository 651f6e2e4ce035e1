/*
 * Binds the grade layout and exposes the linear layout with id linearLayoutGrade as contentLayout.
 * The constructor maps the views into a two-slot array, with the root in slot 0 and the layout in
 * slot 1, clears the root's tag and schedules a pass. executeBindings only takes and clears the
 * pending flags and touches no view.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvolia.dotApp.R;
import com.syvolia.dotApp.viewmodel2.CommandViewModel;

public class GradeBinding extends LinearLayoutBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.linearLayoutGrade, 1);
    }

    private long mDirtyFlags = -1L;

    private final RelativeLayout rootLayout;

    public GradeBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private GradeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is reserved; onFieldChange routes its id 0 to onChangeModel.
        super(bindingComponent, root, 1
            , (LinearLayout) bindings[1]
            );

        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    /**
     * Sets bit 0x1 only for field id 0, the id a whole-object change reports, and returns true so
     * a rebind is requested.
     */
    private boolean onChangeModel(CommandViewModel model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((CommandViewModel) object, fieldId);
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    public void invalidateAll() {
        synchronized(this) {
            // Replaces the all-ones starting value with 0x2 before the first pass.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
