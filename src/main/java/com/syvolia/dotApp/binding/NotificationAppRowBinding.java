/*
 * Declares the view handles and variable fields that NotificationAppRowBindingImpl fills and
 * reads. The subclass constructor passes in the three views, already cast from its mapped bindings
 * array, and they stay fixed for the binding's life. The setters are abstract so that the
 * implementation can mark its own dirty bits and request a rebind whenever a variable changes.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.syvolia.dotApp.model.notification.NotificationItem;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.viewmodel.AlarmViewModel;

/**
 * Base binding for a notification row with an icon, a title and an on/off switch. It holds the
 * notification item, the application and the view model variables.
 */
public abstract class NotificationAppRowBinding extends ViewDataBinding {
  public final ImageView iconImage;

  public final Switch toggleSwitch;

  public final TextView titleText;

  protected NotificationItem notificationModel;

  /**
   * Only stored by the implementation's setter: setting it marks no dirty bit and requests no
   * rebind.
   */
  protected MainApplication mainApplication;

  /**
   * Read only when the switch is toggled, to forward the new state; the rebinding pass never looks
   * at it.
   */
  protected AlarmViewModel itemViewModel;

  /**
   * _localFieldCount sets the number of observable registration slots. The implementation passes
   * 3.
   */
  protected NotificationAppRowBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView iconImage, Switch toggleSwitch, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconImage = iconImage;
    this.toggleSwitch = toggleSwitch;
    this.titleText = titleText;
  }

  public abstract void setItemViewModel(AlarmViewModel itemViewModel);

  public abstract void setNotificationModel(NotificationItem notificationModel);

  public abstract void setMainApplication(MainApplication mainApplication);
}
