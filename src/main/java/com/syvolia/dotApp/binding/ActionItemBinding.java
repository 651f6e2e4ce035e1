/*
 * Declares the view references and bound variables for a list row that shows an action: a title, a
 * button, an action model and a shared alarm view model. Subclasses implement the two setters and
 * decide how each value reaches the views.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvolia.dotApp.model.savedmessage.ActionModel;
import com.syvolia.dotApp.viewmodel.AlarmViewModel;

public abstract class ActionItemBinding extends ViewDataBinding {
  public final Button actionButton;

  public final TextView titleText;

  protected ActionModel actionModel;

  protected AlarmViewModel itemViewModel;

  protected ActionItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      Button actionButton, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.titleText = titleText;
  }

  public abstract void setModel(ActionModel actionModel);

  public abstract void setViewModel(AlarmViewModel itemViewModel);
}
