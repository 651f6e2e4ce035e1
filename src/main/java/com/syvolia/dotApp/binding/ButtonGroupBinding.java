/*
 * Ties four buttons to the app-wide connected observable. The constructor maps the inflated views
 * and calls invalidateAll, which schedules the first executeBindings pass. Each pass registers the
 * observable as local field 0 and copies its value onto the buttons. When the value is set,
 * onFieldChange marks bit 0x1 and the library schedules another pass.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.syvolia.dotApp.utils.MainApplication;

/**
 * Enables or disables all four buttons together from the connected flag. Dirty bits: 0x1 for a
 * flag change and 0x4 to rebind everything.
 */
public class ButtonGroupBinding extends FourButtonBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1L;

    private final RelativeLayout rootLayout;

    public ButtonGroupBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a five-slot array by tag: slot 0 holds the root layout and slots 1 to
        // 4 hold the buttons. No views are matched by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ButtonGroupBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is reserved, for the connected observable. Slots do not follow button
        // order: first is slot 4, second slot 3, third slot 1 and fourth slot 2.
        super(bindingComponent, root, 1
            , (Button) bindings[4]
            , (Button) bindings[3]
            , (Button) bindings[1]
            , (Button) bindings[2]
            );

        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.thirdButton.setTag(null);
        this.fourthButton.setTag(null);

        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    private boolean onChangeConnectedObservable(ObservableBoolean observable, int fieldId) {
        // Only field id 0, the id an ObservableBoolean reports when set, marks the flag. Returning
        // true lets the library request a rebind; any other id changes nothing.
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
                return onChangeConnectedObservable((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change that arrives during
            // this pass sets a fresh bit and leads to another pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        boolean connectedObservableNotNull = false;
        boolean connectedObservableGet = false;

        if ((dirtyFlags & 0x5L) != 0) {
            ObservableBoolean connectedObservable = MainApplication.getAppSettings().connected;
            updateRegistration(0, connectedObservable);

            connectedObservableNotNull = connectedObservable != null;

            if (connectedObservableNotNull) {
                connectedObservableGet = connectedObservable.get();
            }
        }

        // If the observable is null, connectedObservableGet keeps its false default and every
        // button is disabled.
        if ((dirtyFlags & 0x5L) != 0) {
            this.firstButton.setEnabled(connectedObservableGet);
            this.secondButton.setEnabled(connectedObservableGet);
            this.thirdButton.setEnabled(connectedObservableGet);
            this.fourthButton.setEnabled(connectedObservableGet);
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
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
