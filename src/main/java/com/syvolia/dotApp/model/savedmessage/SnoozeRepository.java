/*
 * Adapts a live Realm collection of saved messages to a ListView. Rows are data-bound
 * saved_msg_row views, recycled by keeping the binding in the view tag. Each bind sets the shared
 * AlarmViewModel and the message, and writes the message date, formatted with
 * DeviceUtils.getDateFormat(), straight into the timestamp text view.
 */
package com.syvolia.dotApp.model.savedmessage;

import android.annotation.SuppressLint;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.syvolia.dotApp.R;
import com.syvolia.dotApp.binding.ActionItemBinding;
import com.syvolia.dotApp.viewmodel.AlarmViewModel;
import com.syvolia.util.DeviceUtils;

import io.realm.OrderedRealmCollection;
import io.realm.RealmBaseAdapter;

import java.text.NumberFormat;
import java.util.Calendar;

public class SnoozeRepository extends RealmBaseAdapter<ActionModel> implements ListAdapter {
    public SnoozeRepository(OrderedRealmCollection<ActionModel> data) {
        super(data);
    }

    public ActionModel getMessageAt(int position) {
        return super.getItem(position);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public ActionModel getItem(int position) {
        return getMessageAt(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ActionItemBinding binding;
        View view;
        if (convertView == null) {
            binding = DataBindingUtil
                    .inflate(LayoutInflater.from(parent.getContext()), R.layout.saved_msg_row, parent, false);
            view = binding.getRoot();
            view.setTag(binding);

        } else {
            view = convertView;
            binding = (ActionItemBinding) convertView.getTag();
        }
        ActionModel model = getMessageAt(position);
        NumberFormat formatter = NumberFormat.getIntegerInstance();
        formatter.setMinimumIntegerDigits(2);
        Calendar cal = Calendar.getInstance();
        cal.setTime(model.getDate());
        // The date goes through a Calendar and back unchanged, so the shown text is simply the
        // model's date in the device date format.
        String dateCurrent = DeviceUtils.getDateFormat().format(cal.getTime());
        // The timestamp is written by hand on every bind, because a recycled row still shows the
        // previous message's text.
        TextView txtView = view.findViewById(R.id.textSavedMsgTimeStamp);
        txtView.setText(dateCurrent);
        // The view model and message are set on every bind, so a recycled row is rebound to this
        // position's message.
        binding.setViewModel(AlarmViewModel.getInstance());
        binding.setModel(model);
        return view;
    }
}
