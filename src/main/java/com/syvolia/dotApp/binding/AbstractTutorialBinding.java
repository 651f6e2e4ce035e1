/*
 * Holds the tutorial screen's two buttons, title text and toolbar for a concrete binding subclass,
 * along with a command view model reference. The views are final and passed in once by the
 * constructor. The model field stays null until the subclass's setViewModel fills it in.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvolia.dotApp.viewmodel2.CommandViewModel;

public abstract class AbstractTutorialBinding extends ViewDataBinding {

    public final Button btnLearn;

    public final Button btnSkip;

    public final TextView titleLabel;

    public final Toolbar toolbar;

    protected CommandViewModel viewModel;

    protected AbstractTutorialBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
        , Button btnLearn
        , Button btnSkip
        , TextView titleLabel
        , Toolbar toolbar
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.btnLearn = btnLearn;
        this.btnSkip = btnSkip;
        this.titleLabel = titleLabel;
        this.toolbar = toolbar;
    }
    public abstract void setViewModel(CommandViewModel viewModel);

}
