/*
 * Holds the views of the device-scan screen and the scan view model for a concrete binding
 * subclass, which finds the views in the layout and passes them to this constructor. The view
 * fields are final and set once here. The model field is protected so that the subclass's
 * setViewModel can store it and its rebind logic can read it.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvolia.dotApp.viewmodel2.LeDeviceScanViewModel;

public abstract class AbstractScanDeviceBinding extends ViewDataBinding {

    public final Button actionButton;

    public final ImageView loadingImage;

    public final ListView deviceList;

    public final TextView subtitleText;

    public final TextView titleText;

    public final Toolbar toolbar;

    public final View dividerView;

    /**
     * Null until a subclass's setViewModel runs; getViewModel returns this field as it is.
     */
    protected LeDeviceScanViewModel viewModel;

    protected AbstractScanDeviceBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
        , Button actionButton
        , ImageView loadingImage
        , ListView deviceList
        , TextView subtitleText
        , TextView titleText
        , Toolbar toolbar
        , View dividerView
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.actionButton = actionButton;
        this.loadingImage = loadingImage;
        this.deviceList = deviceList;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.toolbar = toolbar;
        this.dividerView = dividerView;
    }
    public abstract void setViewModel(LeDeviceScanViewModel viewModel);


    public LeDeviceScanViewModel getViewModel() {
        return viewModel;
    }
}
