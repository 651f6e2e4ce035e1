/*
 * Feeds a Realm-backed alarm list into a list view, one data-bound alarm_row per alarm. getView
 * reuses rows by keeping each row's binding in its view tag. It then binds the shared alarm view
 * model, the alarm and the activity given to setListener, fills the repeat text from formatRepeat,
 * and sets the on/off switch 100 ms later. formatRepeat turns an alarm's repeat mask into weekday
 * names from string resources.
 */
package com.syvolia.dotApp.model.alarm;

import android.databinding.DataBindingUtil;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.Switch;
import android.widget.TextView;

import com.syvolia.dotApp.R;
import com.syvolia.dotApp.binding.AlarmRowBinding;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.viewmodel.AlarmViewModel;

import io.realm.OrderedRealmCollection;
import io.realm.RealmBaseAdapter;

public class AlarmAdapter extends RealmBaseAdapter<Alarm> implements ListAdapter {
    public AlarmAdapter(OrderedRealmCollection<Alarm> result) {

        super(result);

    }
    public Alarm getAlarm(int position ) {
        return super.getItem(position);
    }

    /**
     * Reads bits 0–6 of the mask as Sunday to Saturday. Bit 7 (enabled) is skipped by the loop and
     * covered by the special cases, so 0 and 0x80 both read as no repeat, and 0x7f and 0xff both
     * read as every day.
     */
    public String formatRepeat(Alarm alarm) {

        int repeatMask = alarm.getRepeat();

        String[] weeks = {
                MainApplication.getInstance().getString(R.string.alarm_sunday),
                MainApplication.getInstance().getString(R.string.alarm_monday),
                MainApplication.getInstance().getString(R.string.alarm_tuesday),
                MainApplication.getInstance().getString(R.string.alarm_wednesday),
                MainApplication.getInstance().getString(R.string.alarm_thursday),
                MainApplication.getInstance().getString(R.string.alarm_friday),
                MainApplication.getInstance().getString(R.string.alarm_saturday),
                MainApplication.getInstance().getString(R.string.alarm_everyday)
        };
        String repeat = "";

        // Stopping at weeks.length - 1 skips the last entry, the every-day label, which is used
        // only in the whole-mask case below.
        for (int i = 0; i < weeks.length - 1; i++) {
            if (((repeatMask >> i) & 1) == 1) {
                repeat = repeat + weeks[i] + ", ";
            }
        }

        if (repeatMask == 0 || repeatMask == 0x80)
            repeat = MainApplication.getInstance().getString(R.string.alarm_no_repeat);
        else if (repeatMask == 0x7f || repeatMask == 0xff)
                repeat = MainApplication.getInstance().getString(R.string.alarm_everyday);
        else if (repeat.length() > 2) {
            // Drops the trailing ", " left by the loop; e.g. mask 0x83 builds the Sunday and
            // Monday strings each followed by ", ", and returns them with only the separator
            // between them.
            repeat = repeat.substring(0, repeat.length() - 2);
        }

        return repeat;
    }

    /**
     * Activity handed to every row's binding; it stays null until setListener is called.
     */
    FragmentActivity listener;

    public void setListener(FragmentActivity f) {
        listener = f;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public Alarm getItem(int position) {
        return getAlarm(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AlarmRowBinding binding;
        View view;

        // A fresh row is inflated and its binding stored in the view tag, so a recycled row can
        // take the binding back without inflating again.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            binding = (AlarmRowBinding) DataBindingUtil.inflate(inflater, R.layout.alarm_row, parent, false);
            view = binding.getRoot();
            view.setTag(binding);
        } else {
            view = convertView;
            binding = (AlarmRowBinding) view.getTag();
        }
        final Alarm alarm = getAlarm(position);
        final Switch onOffSwitch = (Switch) view.findViewById(R.id.switchAlarmOnOff);
        // Posted to the calling thread's looper, so the switch is set after this method has
        // returned and after the bindings below.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onOffSwitch.setChecked(alarm.isEnabled());
            }
        }, 100);
        binding.setViewModel(AlarmViewModel.getInstance());
        binding.setAlarm(alarm);
        binding.setListener(listener);

        TextView repeatTv = (TextView) view.findViewById(R.id.textAlarmRepeat);
        repeatTv.setText(formatRepeat(alarm));

        return view;
    }
}
