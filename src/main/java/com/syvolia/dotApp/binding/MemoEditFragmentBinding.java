/*
 * Keeps the memo text box and the view model's reminderLabel in step both ways. The view model is
 * registered in slot 0 and reminderLabel in slot 1, so their changes set bits 0x1 and 0x2.
 * executeBindings then rewrites the text, and a full refresh also attaches the watcher that writes
 * typed text back.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.syvolia.dotApp.R;
import com.syvolia.dotApp.viewmodel.AlarmViewModel;

/**
 * Binds the memo text two-way to AlarmViewModel.reminderLabel. Bits: 0x1 view model, 0x2
 * reminderLabel (slot 1), 0x4 full refresh.
 */
public class MemoEditFragmentBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The save button has no binding expression and is found by id at index 2, so it has no
        // tag to clear.
        sViewsWithIds.put(R.id.btnSaveMemo, 2);
    }

    public final EditText editMemoContent;
    public final Button btnSaveMemo;

    protected AlarmViewModel viewModel;

    /**
     * All bits are set until the constructor's invalidateAll narrows this to 0x4.
     */
    private long mDirtyFlags = -1L;

    private InverseBindingListener contentTextCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Storing the text fires slot 1, which schedules a rebind that writes the same text
            // back into the box.
            String text = TextViewBindingAdapter.getTextString(editMemoContent);
            AlarmViewModel viewModel = MemoEditFragmentBinding.this.viewModel;
            if (viewModel != null && viewModel.reminderLabel != null) {
                viewModel.reminderLabel.set(text);
            }
        }
    };

    public MemoEditFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private MemoEditFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: 0 for the view model and 1 for reminderLabel.
        super(bindingComponent, root, 2);
        this.editMemoContent = (EditText) bindings[1];
        this.editMemoContent.setTag(null);
        this.btnSaveMemo = (Button) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(AlarmViewModel viewModel) {
        // Registering first stops the old view model's notifications and starts the new one's,
        // before the bit is set.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    public AlarmViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (11 == variableId) {
            setViewModel((com.syvolia.dotApp.viewmodel.AlarmViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Cases 0 and 1 share one branch: with fieldId 0 the bit 1 << slot is set, for example 0x2
        // for reminderLabel. Any other field id or slot is ignored.
        switch (localFieldId) {
            case 0 :
            case 1 :
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 1L << localFieldId;
                    }
                    return true;
                }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AlarmViewModel viewModel = this.viewModel;
        // 0x7 covers a new view model, a changed label and a full refresh. Any of them re-reads
        // reminderLabel, moves slot 1's registration to it and sets the text, which is null when
        // there is no view model.
        if ((dirtyFlags & 0x7L) != 0) {
            ObservableField<String> viewModelReminderLabel = viewModel != null ? viewModel.reminderLabel : null;
            updateRegistration(1, viewModelReminderLabel);
            TextViewBindingAdapter.setText(this.editMemoContent, viewModelReminderLabel != null ? viewModelReminderLabel.get() : null);
        }
        // The watcher is attached only on a full refresh, and it reads the current view model when
        // the text changes.
        if ((dirtyFlags & 0x4L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.editMemoContent, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, contentTextCallback);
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

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning drops pending bits, but 0x4 alone still passes the 0x7 test, so the text
            // is redrawn as well.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
}
