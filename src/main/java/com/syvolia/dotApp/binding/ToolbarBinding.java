/*
 * Holds direct references to a toolbar and its back button, done button and title text, each
 * assigned once by the constructor. No bound variables are declared, so callers set any text or
 * click handling through the public fields.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public abstract class ToolbarBinding extends ViewDataBinding {
  public final Button backButton;

  public final Button doneButton;

  public final Toolbar toolbar;

  public final TextView titleText;

  protected ToolbarBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, Button backButton,
      Button doneButton, Toolbar toolbar, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.doneButton = doneButton;
    this.toolbar = toolbar;
    this.titleText = titleText;
  }
}
