/*
 * Shows the firmware version and a status message from two string observables in the app settings.
 * Each executeBindings pass registers whichever observable is dirty, as local field 0 or 1, reads
 * it and writes its text. onFieldChange maps a version change to bit 0x1 and a status change to
 * 0x2; invalidateAll uses 0x8 to refresh both. The update button and the change log are exposed
 * only as fields and receive no bound values.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvolia.dotApp.R;
import com.syvolia.dotApp.utils.MainApplication;

public class FirmwareUpdateBinding extends FirmwareUpdateBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // These two views are found by id, into slots 3 and 4. Slots 1 and 2 are the version and
        // status text views, found by tag, and slot 0 is the root.
        sViewsWithIds.put(R.id.btnDfu, 3);
        sViewsWithIds.put(R.id.textFirmwareChangeLog, 4);
    }

    private long mDirtyFlags = -1L;

    private final RelativeLayout rootLayout;

    public FirmwareUpdateBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FirmwareUpdateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: 0 for the version observable and 1 for the status observable.
        super(bindingComponent, root, 2
            , (Button) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );

        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.versionText.setTag(null);
        this.statusText.setTag(null);

        setRootTag(root);
        
        invalidateAll();
    }

    /**
     * Field id 0 is what an ObservableField reports when set. Any other id is ignored and returns
     * false; the status handler below follows the same rule.
     */
    private boolean onChangeVersionObservable(ObservableField<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    } 
    private boolean onChangeStatusObservable(ObservableField<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setApplication(MainApplication application) {
        // Only stores the reference; executeBindings never reads it.
        this.mApplication = application;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVersionObservable((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeStatusObservable((ObservableField<String>) object, fieldId);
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
        String versionObservableGet = null;
        String statusObservableGet = null;
        ObservableField<String> versionObservable = null;
        ObservableField<String> statusObservable = null;
    
        // Mask 0x9 covers the version bit and the full-refresh bit, so a status-only change
        // neither re-reads nor rewrites the version.
        if ((dirtyFlags & 0x9L) != 0) {
            versionObservable = MainApplication.getAppSettings().firmwareVersion;
            updateRegistration(0, versionObservable);

            if (versionObservable != null) {
                versionObservableGet = versionObservable.get();
            }
        }
        // Likewise, mask 0xa pairs the status bit 0x2 with 0x8.
        if ((dirtyFlags & 0xaL) != 0) {
            statusObservable = MainApplication.getAppSettings().statusText;
            updateRegistration(1, statusObservable);

            if (statusObservable != null) {
                statusObservableGet = statusObservable.get();
            }
        }

        if ((dirtyFlags & 0x9L) != 0) {
            // A null observable or a null value gives the text view null text.
            TextViewBindingAdapter.setText(this.versionText, versionObservableGet);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.statusText, statusObservableGet);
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
            // Bit 0x8 is in both masks, so the next pass refreshes both text views.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
