/*
 * Holds the four views of the settings screen for a concrete binding subclass that looks them up
 * and passes them in: a progress bar, two text views and a toolbar. There is no view model, and
 * each view is final and set once by the constructor.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class AbstractSettingBinding extends ViewDataBinding {

    public final ProgressBar progressBar;

    public final TextView statusText;

    public final TextView titleText;

    public final Toolbar toolbar;

    protected AbstractSettingBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
        , ProgressBar progressBar
        , TextView statusText
        , TextView titleText
        , Toolbar toolbar
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.progressBar = progressBar;
        this.statusText = statusText;
        this.titleText = titleText;
        this.toolbar = toolbar;
    }

}
