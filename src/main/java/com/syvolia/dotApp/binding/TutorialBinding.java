/*
 * Binds the tutorial screen's layout, mapping the root layout, two buttons, a title and a toolbar
 * into the parent's fields. setViewModel only stores the CommandViewModel reference: it registers
 * no observer and requests no rebind. setVariable returns false for every id. executeBindings only
 * clears the dirty flags, so no view is updated from the model.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvolia.dotApp.R;
import com.syvolia.dotApp.viewmodel2.CommandViewModel;

public class TutorialBinding extends AbstractTutorialBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbarDot, 1);
        sViewsWithIds.put(R.id.titleLePairingSuccess, 2);
        sViewsWithIds.put(R.id.btnSkipTutorial, 3);
        sViewsWithIds.put(R.id.btnLearnTutorial, 4);
    }

    private final RelativeLayout rootLayout;
    /**
     * Bit 1 is set by onChangeViewModel and bit 2 by invalidateAll; the initial -1 sets every bit.
     */
    private long mDirtyFlags = -1L;

    public TutorialBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private TutorialBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares one observed local field, slot 0, which onFieldChange routes to
        // onChangeViewModel.
        super(bindingComponent, root, 1
            , (Button) bindings[4]
            , (Button) bindings[3]
            , (TextView) bindings[2]
            , (Toolbar) bindings[1]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    private boolean onChangeViewModel(CommandViewModel viewModel, int fieldId) {
        // Field id 0 sets bit 1 and reports the change as handled; other ids return false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(CommandViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((CommandViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flags makes hasPendingBindings return false.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
