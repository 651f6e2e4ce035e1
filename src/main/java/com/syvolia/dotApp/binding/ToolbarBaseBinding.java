/*
 * Base for a toolbar binding that exposes a navigation button, title and subtitle text views and
 * the toolbar itself. Its abstract setters give a subclass a CommandViewModel and a
 * MainApplication.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.viewmodel2.CommandViewModel;

public abstract class ToolbarBaseBinding extends ViewDataBinding {
    /**
     * Held for subclasses, which set it through setModel.
     */
    protected CommandViewModel viewModel;
    /**
     * Held for subclasses, which set it through setApplication.
     */
    protected MainApplication mApplication;
    public final Button navButton;
    public final TextView titleText;
    public final TextView subtitleText;
    public final Toolbar toolbar;

    protected ToolbarBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , Button navButton
        , TextView titleText
        , TextView subtitleText
        , Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.navButton = navButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.toolbar = toolbar;
    }
    public abstract void setModel(CommandViewModel model);
    public abstract void setApplication(MainApplication application);

}
