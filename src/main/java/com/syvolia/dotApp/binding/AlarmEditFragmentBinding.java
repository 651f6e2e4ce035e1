/*
 * Keeps an AlarmViewModel and ten of its observable fields in step with the edit screen's views,
 * in both directions. Setting the view model, or a change in a registered observable, sets a dirty
 * bit; executeBindings later clears the bits and rewrites only the affected views. Each rewrite
 * re-registers its observable, so the fields of a new view model are watched. The input listeners
 * are attached only on a full refresh, and each writes the view's value back into its observable.
 * The AM box and the repeat boxes share one path, indexed by slot through flagBoxes and flagOf.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.syvolia.dotApp.R;
import com.syvolia.dotApp.viewmodel.AlarmViewModel;

/**
 * Binds the alarm edit screen two-way to an AlarmViewModel: hour and minute texts, the AM box and
 * the seven repeat boxes. Local fields: 0 view model, 1 hour, 2 minute, 3 isAm, 4 to 10
 * repeatSunday to repeatSaturday; dirty bit 1 << slot for each, 0x800 full refresh.
 */
public class AlarmEditFragmentBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // btnSaveAlarm has no binding expression, so it is found by its id into bindings[11]
        // rather than by a binding tag.
        sViewsWithIds.put(R.id.btnSaveAlarm, 11);
    }

    public final EditText editAlarmHour;
    public final EditText editAlarmMinute;
    public final CheckBox checkboxAlarmAm;
    public final CheckBox checkboxSunday;
    public final CheckBox checkboxMonday;
    public final CheckBox checkboxTuesday;
    public final CheckBox checkboxWednesday;
    public final CheckBox checkboxThursday;
    public final CheckBox checkboxFriday;
    public final CheckBox checkboxSaturday;
    public final Button btnSaveAlarm;

    protected AlarmViewModel viewModel;

    /** The check boxes of slots 3 to 10, in slot order. */
    private final CheckBox[] flagBoxes;

    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces this with 0x800
     * alone, which every block of executeBindings tests.
     */
    private long mDirtyFlags = -1L;

    /**
     * Runs on hour text changes once a full refresh has attached it. It stores the raw string, so
     * empty or non-numeric text reaches hour unchanged.
     */
    private InverseBindingListener hourTextCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(editAlarmHour);
            AlarmViewModel viewModel = AlarmEditFragmentBinding.this.viewModel;
            if (viewModel != null && viewModel.hour != null) {
                viewModel.hour.set(text);
            }
        }
    };
    private InverseBindingListener minuteTextCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(editAlarmMinute);
            AlarmViewModel viewModel = AlarmEditFragmentBinding.this.viewModel;
            if (viewModel != null && viewModel.minute != null) {
                viewModel.minute.set(text);
            }
        }
    };

    /**
     * Copies a check box's state into the flag of its slot. While the view model is null the
     * change is dropped.
     */
    private class FlagCheckedCallback implements InverseBindingListener {
        private final int localFieldId;

        FlagCheckedCallback(int localFieldId) {
            this.localFieldId = localFieldId;
        }

        @Override
        public void onChange() {
            // localFieldId - 3 maps slot 3 to flagBoxes[0], the AM box, and slot 10 to
            // flagBoxes[7], Saturday.
            boolean checked = flagBoxes[localFieldId - 3].isChecked();
            AlarmViewModel viewModel = AlarmEditFragmentBinding.this.viewModel;
            ObservableBoolean flag = viewModel != null ? flagOf(viewModel, localFieldId) : null;
            if (flag != null) {
                flag.set(checked);
            }
        }
    }

    public AlarmEditFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // Twelve slots are needed because the views are read from indexes 1 to 11; index 0 is not
        // read here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private AlarmEditFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 11 is the number of observable slots, 0 to 10, that updateRegistration and onFieldChange
        // use.
        super(bindingComponent, root, 11);
        this.editAlarmHour = (EditText) bindings[1];
        this.editAlarmMinute = (EditText) bindings[2];
        this.checkboxAlarmAm = (CheckBox) bindings[3];
        this.checkboxSunday = (CheckBox) bindings[4];
        this.checkboxMonday = (CheckBox) bindings[5];
        this.checkboxTuesday = (CheckBox) bindings[6];
        this.checkboxWednesday = (CheckBox) bindings[7];
        this.checkboxThursday = (CheckBox) bindings[8];
        this.checkboxFriday = (CheckBox) bindings[9];
        this.checkboxSaturday = (CheckBox) bindings[10];
        this.btnSaveAlarm = (Button) bindings[11];
        // This order must match the slot numbering, because FlagCheckedCallback, flagOf and
        // executeBindings all index this array as slot minus 3.
        this.flagBoxes = new CheckBox[] {checkboxAlarmAm, checkboxSunday, checkboxMonday,
                checkboxTuesday, checkboxWednesday, checkboxThursday, checkboxFriday, checkboxSaturday};
        this.editAlarmHour.setTag(null);
        this.editAlarmMinute.setTag(null);
        for (CheckBox box : flagBoxes) {
            box.setTag(null);
        }
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Maps slots 3 to 10 to the view model's flags in flagBoxes order. Any other slot returns
     * null, which every caller treats as no flag.
     */
    private static ObservableBoolean flagOf(AlarmViewModel viewModel, int localFieldId) {
        switch (localFieldId) {
            case 3 :
                return viewModel.isAm;
            case 4 :
                return viewModel.repeatSunday;
            case 5 :
                return viewModel.repeatMonday;
            case 6 :
                return viewModel.repeatTuesday;
            case 7 :
                return viewModel.repeatWednesday;
            case 8 :
                return viewModel.repeatThursday;
            case 9 :
                return viewModel.repeatFriday;
            case 10 :
                return viewModel.repeatSaturday;
        }
        return null;
    }

    public void setViewModel(AlarmViewModel viewModel) {
        // Registering first moves slot 0 from the old view model to the new one, so only the new
        // one's whole-object changes reach onFieldChange.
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
        // Any slot from 0 to 10 maps straight to its bit: for example, a change in repeatMonday at
        // slot 5 sets 0x20. Only fieldId 0 is accepted, so other ids trigger no rebind.
        if (fieldId == 0 && localFieldId >= 0 && localFieldId <= 10) {
            synchronized(this) {
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the bits under the lock means a change made during binding sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AlarmViewModel viewModel = this.viewModel;
        // 0x803: view model, hour or full refresh
        if ((dirtyFlags & 0x803L) != 0) {
            ObservableField<String> viewModelHour = viewModel != null ? viewModel.hour : null;
            // Re-registering on every pass moves the watch from the old view model's hour to the
            // new one's. When the view model is null it drops the watch, and the text is then set
            // from null.
            updateRegistration(1, viewModelHour);
            TextViewBindingAdapter.setText(this.editAlarmHour, viewModelHour != null ? viewModelHour.get() : null);
        }
        // 0x805: view model, minute or full refresh
        if ((dirtyFlags & 0x805L) != 0) {
            ObservableField<String> viewModelMinute = viewModel != null ? viewModel.minute : null;
            updateRegistration(2, viewModelMinute);
            TextViewBindingAdapter.setText(this.editAlarmMinute, viewModelMinute != null ? viewModelMinute.get() : null);
        }
        for (int localFieldId = 3; localFieldId <= 10; localFieldId++) {
            // Each box rebinds on its own bit, a view model change (0x1) or a full refresh
            // (0x800). With only slot 5 dirty, the mask 0x821 matches for Monday alone.
            if ((dirtyFlags & (0x801L | (1L << localFieldId))) != 0) {
                ObservableBoolean flag = viewModel != null ? flagOf(viewModel, localFieldId) : null;
                updateRegistration(localFieldId, flag);
                CompoundButtonBindingAdapter.setChecked(flagBoxes[localFieldId - 3], flag != null && flag.get());
            }
        }
        // Listeners are attached once per full refresh and left alone on partial rebinds; they
        // read the current view model when they fire.
        if ((dirtyFlags & 0x800L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.editAlarmHour, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, hourTextCallback);
            TextViewBindingAdapter.setTextWatcher(this.editAlarmMinute, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, minuteTextCallback);
            for (int localFieldId = 3; localFieldId <= 10; localFieldId++) {
                // Each new callback carries its own localFieldId, which is how one class serves
                // all eight boxes.
                CompoundButtonBindingAdapter.setListeners(flagBoxes[localFieldId - 3], null, new FlagCheckedCallback(localFieldId));
            }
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
            mDirtyFlags = 0x800L;
        }
        requestRebind();
    }
}
