/*
 * Keeps a settings screen's check boxes and switch in step with four boolean observables from
 * MainApplication.getAppSettings(). It also attaches a listener backed by a CommandViewModel to
 * the switch. Each executeBindings pass reads the dirty bits and re-registers the observables it
 * reads as local fields 0, 2, 3 and 4, then writes the view states. The view model occupies local
 * field 1 and is registered by setViewModel. Notifications come back through onFieldChange, which
 * sets one bit per field and lets the library schedule the next pass.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.viewmodel2.CommandViewModel;

/**
 * Binds the six check boxes and the switch to app-wide flags from
 * MainApplication.getAppSettings(). Dirty bits: 0x1 watch mode, 0x2 view model, 0x4 12-hour time,
 * 0x8 date display mode, 0x10 display direction, and 0x40 to rebind everything.
 */
public class SettingsBinding extends CheckBoxGroupBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Starts with every bit set. The constructor's invalidateAll call replaces this with 0x40.
     */
    private long mDirtyFlags = -1L;

    private final Switch toggleSwitch;
    private CheckedChangeListener listener;
    private final RelativeLayout rootLayout;

    public SettingsBinding(DataBindingComponent bindingComponent, View root) {
        // Eight slots, found by tag: slot 0 is the root, slots 1 to 6 are the check boxes and slot
        // 7 is the switch.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private SettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The five local fields match the registrations made below. Slots do not follow box order:
        // second is slot 4, third 5, fourth 6, fifth 3 and sixth 2.
        super(bindingComponent, root, 5
            , (CheckBox) bindings[1]
            , (CheckBox) bindings[4]
            , (CheckBox) bindings[5]
            , (CheckBox) bindings[6]
            , (CheckBox) bindings[3]
            , (CheckBox) bindings[2]
            );

        firstCheckBox.setTag(null);
        secondCheckBox.setTag(null);
        thirdCheckBox.setTag(null);
        fourthCheckBox.setTag(null);
        fifthCheckBox.setTag(null);
        sixthCheckBox.setTag(null);

        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);

        toggleSwitch = (Switch) bindings[7];
        toggleSwitch.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    /**
     * Each observable handler here counts only field id 0, the id an ObservableBoolean reports
     * when set. It returns true so a rebind is requested; any other id leaves the flags unchanged.
     */
    private boolean onChangeWatchModeObservable(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Fires for the view model's whole-object notification, field id 0, and sets 0x2 so the next
     * pass rebuilds the switch listener.
     */
    private boolean onChangeModel(CommandViewModel model, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTwelveHourObservable(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDateDisplayModeObservable(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDisplayDirectionObservable(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(CommandViewModel viewModel) {
        // Registering at local field 1 moves the change listener to this model, so its
        // whole-object notifications reach onChangeModel.
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Property id 5 is the same id setVariable accepts for the view model.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setMainApp(MainApplication mainApp) {
        // Only stores the reference; executeBindings reads its settings through the static
        // getAppSettings().
        this.mainApp = mainApp;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // These ids must match the updateRegistration calls: 0 watch mode, 1 view model, 2 12-hour
        // time, 3 date display mode and 4 display direction.
        switch (localFieldId) {
            case 0 :
                return onChangeWatchModeObservable((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeModel((CommandViewModel) object, fieldId);
            case 2 :
                return onChangeTwelveHourObservable((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeDateDisplayModeObservable((ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeDisplayDirectionObservable((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are taken and cleared under the lock, so changes that arrive during this
            // pass set new bits for the next one.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        boolean watchModeObservableGet = false;
        boolean notWatchModeObservableGet = false;
        // Read once, so the whole pass works with a single view model.
        CommandViewModel viewModel = this.viewModel;
        boolean twelveHourObservableGet = false;
        boolean notTwelveHourObservableGet = false;
        CheckedChangeListener viewModelListener = null;
        boolean dateDisplayModeObservableGet = false;
        boolean notDateDisplayModeObservableGet = false;
        boolean displayDirectionObservableGet = false;

        // Each mask pairs one field bit with 0x40, so invalidateAll refreshes every group.
        if ((dirtyFlags & 0x41L) != 0) {
            ObservableBoolean watchModeObservable = MainApplication.getAppSettings().watchMode;
            updateRegistration(0, watchModeObservable);

            if (watchModeObservable != null) {
                watchModeObservableGet = watchModeObservable.get();
            }
            // With a null observable the value stays false and its negation is true. For example,
            // a missing watch mode flag checks the fourth box and unchecks the third.
            notWatchModeObservableGet = !watchModeObservableGet;
        }
        if ((dirtyFlags & 0x42L) != 0) {
            if (viewModel != null) {
                // One listener instance is reused across passes. withModel swaps its model in
                // place and, because the model here is non-null, returns that same instance.
                if (listener == null) {
                    listener = new CheckedChangeListener();
                }
                listener = listener.withModel(viewModel);
                viewModelListener = listener;
            }
        }
        if ((dirtyFlags & 0x44L) != 0) {
            ObservableBoolean twelveHourObservable = MainApplication.getAppSettings().twelveHourClock;
            updateRegistration(2, twelveHourObservable);

            if (twelveHourObservable != null) {
                twelveHourObservableGet = twelveHourObservable.get();
            }
            notTwelveHourObservableGet = !twelveHourObservableGet;
        }
        if ((dirtyFlags & 0x48L) != 0) {
            ObservableBoolean dateDisplayModeObservable = MainApplication.getAppSettings().dateDisplayMode;
            updateRegistration(3, dateDisplayModeObservable);

            if (dateDisplayModeObservable != null) {
                dateDisplayModeObservableGet = dateDisplayModeObservable.get();
            }
            notDateDisplayModeObservableGet = !dateDisplayModeObservableGet;
        }
        if ((dirtyFlags & 0x50L) != 0) {
            ObservableBoolean displayDirectionObservable = MainApplication.getAppSettings().displayDirection;
            updateRegistration(4, displayDirectionObservable);

            if (displayDirectionObservable != null) {
                // Display direction has no negated form; it drives only the switch.
                displayDirectionObservableGet = displayDirectionObservable.get();
            }
        }
        
        // Each flag drives a pair of boxes kept in opposite states: first and sixth follow
        // 12-hour time, second and fifth follow date display mode, third and fourth follow watch
        // mode.
        if ((dirtyFlags & 0x44L) != 0) {
            // Example: with 12-hour time on, the first box is unchecked and the sixth is checked.
            CompoundButtonBindingAdapter.setChecked(this.firstCheckBox, notTwelveHourObservableGet);
            CompoundButtonBindingAdapter.setChecked(this.sixthCheckBox, twelveHourObservableGet);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.secondCheckBox, dateDisplayModeObservableGet);
            CompoundButtonBindingAdapter.setChecked(this.fifthCheckBox, notDateDisplayModeObservableGet);
        }
        if ((dirtyFlags & 0x41L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.thirdCheckBox, watchModeObservableGet);
            CompoundButtonBindingAdapter.setChecked(this.fourthCheckBox, notWatchModeObservableGet);
        }        
        if ((dirtyFlags & 0x50L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.toggleSwitch, displayDirectionObservableGet);
        }        
        if ((dirtyFlags & 0x42L) != 0) {
            // No inverse listener is passed, so a user toggle reaches only viewModelListener and
            // is not written back into displayDirection. With a null view model the listener is
            // cleared.
            CompoundButtonBindingAdapter.setListeners(this.toggleSwitch, viewModelListener, (InverseBindingListener) null);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, which drops any single-field bits; 0x40 already covers
            // them.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * Forwards the switch's checked changes to the view model. withModel stores its argument and
     * returns this, or null for a null argument, so the result can go straight to setListeners.
     * onCheckedChanged expects withModel to have been given a non-null model first.
     */
    public static class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        private CommandViewModel model;

        public CheckedChangeListener withModel(CommandViewModel value) {
            model = value;
            return value == null ? null : this;
        }
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            model.setDisplayDirection(button, isChecked);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 5 is the only variable this binding accepts; any other id returns false and changes
        // nothing.
        if (5 == variableId) {
            setViewModel((com.syvolia.dotApp.viewmodel2.CommandViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
