/*
 * Shows one alarm's time and routes the row's clicks and switch changes to the view model. Nothing
 * is observed: each setter only stores its value and sets a bit. executeBindings redraws the time
 * when the alarm changes, and on a full refresh it attaches the three listeners. The listeners
 * call onItemClick and onItemChecked, which read viewModel, listener and alarm when they fire. So
 * after setAlarm the callbacks act on the new alarm at once, even before the next rebind redraws
 * its time.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v4.app.FragmentActivity;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.syvolia.dotApp.R;
import com.syvolia.dotApp.listener.CheckedChangeListener;
import com.syvolia.dotApp.listener.ClickListener;
import com.syvolia.dotApp.model.alarm.Alarm;
import com.syvolia.dotApp.viewmodel.AlarmViewModel;


/**
 * Binds one alarm row: the alarm's time, its on/off switch, its delete button and a click on the
 * row, which opens the alarm for editing. Bits: 0x1 view model, 0x2 alarm, 0x4 listener, 0x8 full
 * refresh.
 */
public class AlarmRowBinding extends ViewDataBinding
        implements ClickListener.ClickCallback, CheckedChangeListener.CheckedChangeCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only textAlarmRepeat is found by id, and this class never writes to it.
        sViewsWithIds.put(R.id.textAlarmRepeat, 4);
    }

    public final LinearLayout rootLayout;
    public final TextView textAlarmTime;
    public final Switch switchAlarmOnOff;
    public final Button btnDeleteAlarm;
    public final TextView textAlarmRepeat;

    protected AlarmViewModel viewModel;
    protected Alarm alarm;
    protected FragmentActivity listener;

    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    private final CompoundButton.OnCheckedChangeListener mCallback3;

    /**
     * Every bit is set until the constructor's invalidateAll narrows this to 0x8, which both
     * blocks of executeBindings test.
     */
    private long mDirtyFlags = -1L;

    public AlarmRowBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private AlarmRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are no observable slots because none of this binding's inputs is registered, which
        // is why onFieldChange has nothing to handle.
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textAlarmTime = (TextView) bindings[1];
        this.textAlarmTime.setTag(null);
        this.switchAlarmOnOff = (Switch) bindings[2];
        this.switchAlarmOnOff.setTag(null);
        this.btnDeleteAlarm = (Button) bindings[3];
        this.btnDeleteAlarm.setTag(null);
        this.textAlarmRepeat = (TextView) bindings[4];
        setRootTag(root);
        // The row's listener is built with 1 and the delete button's with 2, the values
        // onItemClick tests: 1 opens the alarm and anything else deletes it.
        mCallback1 = new ClickListener(this, 1);
        mCallback2 = new ClickListener(this, 2);
        mCallback3 = new CheckedChangeListener(this, 3);
        invalidateAll();
    }

    public void setViewModel(AlarmViewModel viewModel) {
        // Unlike the edit screens, this binding does not register the view model, so the view
        // model's own notifications never rebind the row.
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 11, 3 and 4 are the variable ids setVariable matches for the view model, alarm and
        // listener.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    public void setAlarm(Alarm alarm) {
        this.alarm = alarm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public void setListener(FragmentActivity listener) {
        this.listener = listener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (11 == variableId) {
            setViewModel((com.syvolia.dotApp.viewmodel.AlarmViewModel) variable);
        } else if (3 == variableId) {
            setAlarm((com.syvolia.dotApp.model.alarm.Alarm) variable);
        } else if (4 == variableId) {
            setListener((android.support.v4.app.FragmentActivity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Alarm alarm = this.alarm;
        String alarmTime = null;
        // 0xa: alarm or full refresh. The time reads as the phone's clock does (Alarm.formatTime).
        if ((dirtyFlags & 0xaL) != 0) {
            if (alarm != null) {
                alarmTime = alarm.formatTime();
            }
            // With a null alarm, the time text is set from null.
            TextViewBindingAdapter.setText(this.textAlarmTime, alarmTime);
        }
        // The three listeners are final objects made in the constructor, so attaching them once
        // per full refresh is enough.
        if ((dirtyFlags & 0x8L) != 0) {
            this.rootLayout.setOnClickListener(mCallback1);
            this.btnDeleteAlarm.setOnClickListener(mCallback2);
            CompoundButtonBindingAdapter.setListeners(this.switchAlarmOnOff, mCallback3, (InverseBindingListener) null);
        }
    }

    @Override
    public final void onItemClick(int position, View sender) {
        AlarmViewModel viewModel = this.viewModel;
        if (viewModel == null) {
            return;
        }
        // A tap on the row (1) calls loadAlarm with the FragmentActivity from setListener. A tap
        // on delete (2) calls deleteAlarm. Both pass the alarm as it stands, which may be null.
        if (position == 1) {
            viewModel.loadAlarm(listener, alarm);
        } else {
            viewModel.deleteAlarm(alarm);
        }
    }

    @Override
    public final void onItemChecked(int position, CompoundButton sender, boolean checked) {
        AlarmViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            // The checked value goes to setAlarmEnabled unchanged; this class never sets the
            // switch's state itself.
            viewModel.setAlarmEnabled(alarm, checked);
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
            // Assigning drops any pending bits for the alarm, listener or view model, but 0x8
            // alone still passes the 0xa test and redraws the time.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
}
