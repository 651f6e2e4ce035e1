/*
 * Binds the scan screen's layout to a LeDeviceScanViewModel: the action button is enabled only
 * while the model reports it is not scanning, and clicking it restarts the scan. A state change
 * sets bits in a dirty-flag word and requests a rebind. executeBindings later takes and clears
 * those bits to decide which views to update. Clicks come back through ClickListener to
 * onItemClick.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvolia.dotApp.R;
import com.syvolia.dotApp.listener.ClickListener;
import com.syvolia.dotApp.listener.ClickListener.ClickCallback;
import com.syvolia.dotApp.viewmodel2.LeDeviceScanViewModel;

public class ScanDeviceBinding extends AbstractScanDeviceBinding implements ClickCallback {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbarDot, 2);
        sViewsWithIds.put(R.id.titleLeScan, 3);
        sViewsWithIds.put(R.id.textView2, 4);
        sViewsWithIds.put(R.id.imageMotionLoading, 5);
        sViewsWithIds.put(R.id.view2, 6);
        sViewsWithIds.put(R.id.listviewScanDevice, 7);
    }

    private final View.OnClickListener actionClickListener;
    private final RelativeLayout rootLayout;
    /**
     * Bit 1 marks a view-model change and bit 2 a full invalidation; the starting value -1 sets
     * every bit until the constructor's invalidateAll replaces it with 2.
     */
    private long mDirtyFlags = -1L;

    public ScanDeviceBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ScanDeviceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (Button) bindings[1]
            , (ImageView) bindings[5]
            , (ListView) bindings[7]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (Toolbar) bindings[2]
            , (View) bindings[6]
        );
        this.actionButton.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Clicks return to onItemClick with flag 1, which onItemClick does not read.
        this.actionClickListener = new ClickListener(this, 1);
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

    private boolean onChangeViewModel(LeDeviceScanViewModel viewModel, int fieldId) {
        // A change notification with field id 0 sets bit 1, so the next pass re-reads
        // isNotScanning; any other id returns false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }
    @Override
    public final void onItemClick(int flag, View sender) {
        // With no model set, a click does nothing.
        LeDeviceScanViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = false;
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.restartScan();
        }
    }
    @Override
    public void setViewModel(LeDeviceScanViewModel viewModel) {
        // Registers the model as observed slot 0 so that its notifications reach onFieldChange. It
        // then marks bit 1, notifies id 11 (the id setVariable accepts) and schedules a rebind.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((LeDeviceScanViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Stays false when the model is null, so the button is then disabled.
        boolean viewModelIsNotScanning = false;
        LeDeviceScanViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 3) != 0) {

                if (viewModel != null) {
                    // read viewModel.isNotScanning
                    viewModelIsNotScanning = viewModel.isNotScanning();
                }
        }
        if ((dirtyFlags & 3) != 0) {

            this.actionButton.setEnabled(viewModelIsNotScanning);
        }
        // After setViewModel alone the flags are 1: 1 & 3 refreshes the enabled state, but 1 & 2
        // is 0, so the listener is attached only after invalidateAll has set bit 2.
        if ((dirtyFlags & 2) != 0) {

            this.actionButton.setOnClickListener(this.actionClickListener);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any id other than 11 returns false and changes nothing.
        if (11 == variableId) {
            setViewModel((com.syvolia.dotApp.viewmodel2.LeDeviceScanViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
