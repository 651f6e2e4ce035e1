/*
 * Binds a row holding a Switch and a button so that the switch shows the app-wide
 * hourlyAlarmEnabled flag and hands user toggles to the current CommandViewModel. Bits set in
 * onFieldChange and setViewModel schedule executeBindings. That pass rereads the flag from
 * MainApplication's settings, sets the switch, then attaches or removes a CheckedChangeListener
 * that wraps the view model. The listener object is created once and reused on later passes.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;

import com.syvolia.dotApp.R;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.viewmodel2.CommandViewModel;

/**
 * Checked state comes from MainApplication.getAppSettings().hourlyAlarmEnabled, and user toggles go
 * to the CommandViewModel. Bits: 0x1 view model, 0x2 hourlyAlarmEnabled (slot 1), 0x8 full refresh.
 */
public class NotificationSwitchBinding extends SwitchItemBinding {
  
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    
    static {
        // The button is found by this id at index 2; the switch at index 1 is found by its tag,
        // which the constructor then clears.
        sViewsWithIds.put(R.id.btnMoveAlarmListFragment, 2);
    }
    private long dirtyFlags = -1;
    // views
    private final android.widget.LinearLayout rootLayout;
    // variables
    private CheckedChangeListener checkedChangeListener;
    
    public NotificationSwitchBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private NotificationSwitchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: the view model and hourlyAlarmEnabled.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[2]
            , (android.widget.Switch) bindings[1]
            );
        // initialize components
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.alarmSwitch.setTag(null);
        setRootTag(root);
        // rebind dirty flag
        invalidateAll();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the view model and slot 1 is the settings flag; any other slot returns false
        // and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((CommandViewModel) object, fieldId);
            case 1 :
                return onChangeCheckedFlag((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(CommandViewModel viewModel, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                    }
                return true;
            }
        return false;
    }
    private boolean onChangeCheckedFlag(ObservableBoolean checkedFlag, int fieldId) {
        // Only property id 0 marks 0x2; other ids return false and leave dirtyFlags unchanged.
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                        dirtyFlags |= 0x2L;
                    }
                return true;
            }
        return false;
    }
    
    @Override
    public void setViewModel(CommandViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Uses the same id that setVariable accepts, and requestRebind schedules the pass that
        // attaches a listener for this view model.
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setMainApp(MainApplication mainApp) {
        // Only stores the reference: no dirty bit is set and no rebind is requested.
        this.mainApp = mainApp;
    }
    
    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock, so a change during the pass queues another
        // pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean featureCheckedFlagGet = false;
        // viewModel
        CommandViewModel viewModel = this.viewModel;
        // 0x9 is view model or full refresh. With a null view model the listener local stays null,
        // and the switch's listener is then removed below.
        long viewModelBatch = dirtyFlags & 0x9L;
        CheckedChangeListener viewModelCheckedChangeListener;
        if (viewModelBatch != 0 && viewModel != null) {
            CheckedChangeListener listener;
            // Reusing one listener instance keeps the same object on the switch across passes;
            // only the view model it wraps changes.
            if (checkedChangeListener == null) {
                listener = new CheckedChangeListener();
                checkedChangeListener = listener;
            } else {
                listener = checkedChangeListener;
            }
            viewModelCheckedChangeListener = listener.setValue(viewModel);
        } else {
            viewModelCheckedChangeListener = null;
        }
        // 0xa is hourlyAlarmEnabled or full refresh. A null field leaves the switch unchecked.
        long featureBatch = dirtyFlags & 0xaL;
        if (featureBatch != 0) {
            // read MainApplication.getAppSettings().hourlyAlarmEnabled
            ObservableBoolean featureCheckedFlag = MainApplication.getAppSettings().hourlyAlarmEnabled;
            // Registering slot 1 makes later changes of this ObservableBoolean call
            // onChangeCheckedFlag, which marks 0x2.
            updateRegistration(1, featureCheckedFlag);
            if (featureCheckedFlag != null) {
                featureCheckedFlagGet = featureCheckedFlag.get();
            }
        }
        if (featureBatch != 0) {
            // On later passes the listener is already attached, so a flip caused by
            // hourlyAlarmEnabled also reaches setHourlyAlarmEnabled.
            CompoundButtonBindingAdapter.setChecked(this.alarmSwitch, featureCheckedFlagGet);
        }
        // Setting the checked state before the listeners means that on the first pass, where 0x8
        // selects both steps, the switch changes with no listener attached, so the initial state
        // is not sent to the view model.
        if (viewModelBatch != 0) {
            CompoundButtonBindingAdapter.setListeners(this.alarmSwitch, viewModelCheckedChangeListener, (InverseBindingListener) null);
        }
    }
    /**
     * Wraps one CommandViewModel and forwards each checked change to setHourlyAlarmEnabled,
     * passing the switch and its new state.
     */
    public static class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener{
        private CommandViewModel value;
        public CheckedChangeListener(){}
        /**
         * Returns null for a null view model, so the caller attaches no listener; otherwise it
         * returns this same instance.
         */
        public CheckedChangeListener setValue(CommandViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1){

                value.setHourlyAlarmEnabled(arg0, arg1);

            }
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 falls inside both 0x9 and 0xa, so it selects both the listener step and the flag
            // step in executeBindings.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 5 is accepted, and its value must be a CommandViewModel or the cast throws.
        if (5 == variableId) {
            setViewModel((com.syvolia.dotApp.viewmodel2.CommandViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
