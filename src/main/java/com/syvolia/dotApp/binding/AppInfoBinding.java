/*
 * Holds references to six text views for device and application details and a MainApplication
 * variable. The implementing class fills in the firmware version, model, build version and serial
 * number; the application version and OS version views are reachable only through these fields.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.syvolia.dotApp.utils.MainApplication;

public abstract class AppInfoBinding extends ViewDataBinding {
  public final TextView applicationVersion;

  public final TextView firmwareVersion;

  public final TextView deviceModel;

  public final TextView osVersion;

  public final TextView buildVersion;

  public final TextView serialNumber;

  protected MainApplication mainApplication;

  protected AppInfoBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView applicationVersion, TextView firmwareVersion, TextView deviceModel, TextView osVersion,
      TextView buildVersion, TextView serialNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.applicationVersion = applicationVersion;
    this.firmwareVersion = firmwareVersion;
    this.deviceModel = deviceModel;
    this.osVersion = osVersion;
    this.buildVersion = buildVersion;
    this.serialNumber = serialNumber;
  }

  /**
   * The implementation only stores the reference and does not mark any binding dirty.
   */
  public abstract void setMainApplication(MainApplication mainApplication);
}
