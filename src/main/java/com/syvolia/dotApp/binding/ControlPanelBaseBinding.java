/*
 * Base binding that exposes three buttons, an enabling check box, a footer layout and a summary
 * text view as public final fields. It declares no variables and no abstract setters. The local
 * field count goes straight to the ViewDataBinding constructor, which sizes the registrations a
 * subclass may make; the view references are assigned only after that call.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class ControlPanelBaseBinding extends ViewDataBinding {
    public final Button primaryButton;
    public final Button secondaryButton;
    public final Button tertiaryButton;
    public final CheckBox enableCheckBox;
    public final LinearLayout footerLayout;
    public final TextView summaryText;

    protected ControlPanelBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , Button primaryButton
        , Button secondaryButton
        , Button tertiaryButton
        , CheckBox enableCheckBox
        , LinearLayout footerLayout
        , TextView summaryText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.tertiaryButton = tertiaryButton;
        this.enableCheckBox = enableCheckBox;
        this.footerLayout = footerLayout;
        this.summaryText = summaryText;
    }

}
