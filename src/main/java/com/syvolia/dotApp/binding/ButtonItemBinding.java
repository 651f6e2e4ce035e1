/*
 * Declares the views and variables for a list row with a text and a button, bound to an item model
 * and the shared alarm view model. getModel returns the item model last stored by the
 * implementation's setModel, or null before any call.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvolia.dotApp.model.memo.ItemModel;
import com.syvolia.dotApp.viewmodel.AlarmViewModel;

public abstract class ButtonItemBinding extends ViewDataBinding {
  public final Button actionButton;

  public final TextView titleText;

  protected ItemModel itemModel;

  protected AlarmViewModel itemViewModel;

  protected ButtonItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      Button actionButton, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.titleText = titleText;
  }

  public abstract void setModel(ItemModel itemModel);

  public ItemModel getModel() {
    return itemModel;
  }

  public abstract void setViewModel(AlarmViewModel itemViewModel);
}
