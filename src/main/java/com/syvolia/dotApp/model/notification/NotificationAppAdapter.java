/*
 * Backs a list of apps whose notifications may be forwarded. addEntry appends NotificationItem
 * rows, and getView binds each row through data binding, then sets its on/off switch from the
 * database's enabled flag for that row's package name.
 */
package com.syvolia.dotApp.model.notification;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Switch;

import com.syvolia.dotApp.R;
import com.syvolia.dotApp.binding.NotificationAppRowBinding;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.viewmodel.AlarmViewModel;

import java.util.ArrayList;

public class NotificationAppAdapter extends BaseAdapter {

    /**
     * Grows only through addEntry; the index used by getEntry, getItem and getView is a position
     * in this list, and an out-of-range index throws from ArrayList.get.
     */
    private ArrayList<NotificationItem> items = new ArrayList<>();

    public NotificationAppAdapter() {
    }

    public NotificationItem getEntry(int i) {
        return items.get(i);
    }

    public void addEntry(NotificationItem item) {
        items.add(item);
        // Called on every add, so adding many entries one at a time refreshes the list once per
        // entry.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return getEntry(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        NotificationAppRowBinding rowBinding;
        View rowView;

        if (view == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
            rowBinding = DataBindingUtil.inflate(layoutInflater, R.layout.notification_app_row, viewGroup, false);
            rowView = rowBinding.getRoot();
            // The binding is kept in the tag so a recycled view handed back as view can be rebound
            // without inflating again.
            rowView.setTag(rowBinding);

        } else {
            rowBinding = (NotificationAppRowBinding) view.getTag();
            rowView = view;
        }

        NotificationItem item = getEntry(i);

        rowBinding.setNotificationModel(item);
        rowBinding.setMainApplication(MainApplication.getInstance());
        rowBinding.setItemViewModel(AlarmViewModel.getInstance());

        // Read on every bind, so a recycled row never keeps the previous item's switch state.
        boolean enabled = MainApplication.getDatabaseManager().isPackageEnabled(item.getPackageName());
        Switch switchButton = (Switch) rowView.findViewById(R.id.switchNotificationOnOff);
        switchButton.setChecked(enabled);

        return rowView;
    }
}
