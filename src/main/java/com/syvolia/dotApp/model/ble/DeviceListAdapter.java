/*
 * Backs a list view of scanned Bluetooth devices. addDevice drops nameless devices, devices whose
 * name does not start with D, d, v or T, and devices already listed, and calls
 * notifyDataSetChanged only when the list actually grows. getView shows each device's name, with
 * DFU-mode names swapped for a readable label. The list lives only in memory and positions double
 * as item ids, so clear() empties it and resets the ids.
 */
package com.syvolia.dotApp.model.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvolia.dotApp.R;

import java.util.ArrayList;

public class DeviceListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<BluetoothDevice> devices = new ArrayList<>();

    public DeviceListAdapter(Context context) {
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // Shows devices in DFU mode under a readable name
    private String sanitizeName(String name) {
        if(name == null) {
            return "";
        }

        // The first test matches exactly "DfuTarg" in any case and the second matches any name
        // containing "Dfu" with that exact casing, so "dfutarg" passes the first test and "MyDfuX"
        // passes the second.
        if (name.equalsIgnoreCase("DfuTarg") || name.contains("Dfu")) {
            return "Dot Watch DFU";
        }

        return name;
    }

    // call on add device only
    private boolean isWatchDevice(BluetoothDevice device) {

        String watchName = device.getName();

        // The name is the only filter, so devices that report no name are never listed.
        if(watchName == null ) {
            return false;
        }

            // detect dot watch with name
        if (watchName.startsWith("D") || watchName.startsWith("d") ||
                watchName.startsWith("v") ||
                watchName.startsWith("T")) {
            // The prefix test is case-sensitive except for D: "dot" and "Dot" pass, but "V1" and
            // "t1" do not.
            return true;
        }

        return false;
    }

    // checks the list with contains() and then with equals() on each entry
    private boolean containsDevice(BluetoothDevice device) {

        if (devices.contains(device)) {
            return true;
        }

        for(BluetoothDevice iterDevice : devices) {
            if (iterDevice.equals(device)) {
                return true;
            }
        }

        return false;
    }

    public void clear() {
        devices.clear();
        notifyDataSetChanged();
    }

    public void addDevice(BluetoothDevice device) {
        if(device == null) {
            return;
        } else if (!isWatchDevice(device)) {
            return;
        }

        // Duplicates are judged by BluetoothDevice.equals, so a device reported again in later
        // scan results is added once and does not trigger another refresh.
        if (!containsDevice(device)) {
            devices.add(device);;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {

        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift after clear() and do not stay tied to one device.
        return position;
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder viewHolder;

        // Reuse an old view if we can, otherwise create a new one.
        if (view == null) {
            // The new view is tagged with a ViewHolder so that a recycled view can skip
            // findViewById.
            view = inflater.inflate(R.layout.scan_device_list, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.nameView = (TextView)view.findViewById(R.id.deviceName);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)view.getTag();
        }

        BluetoothDevice device = devices.get(position);

        // sanitizeName turns a null name into empty text and a DFU-mode name into the readable
        // label.
        String name = sanitizeName(device.getName());

        viewHolder.nameView.setText(name);

        return view;
    }

    private static class ViewHolder {
        TextView nameView;
    }

}
