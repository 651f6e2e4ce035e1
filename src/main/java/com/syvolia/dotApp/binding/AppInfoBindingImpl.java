/*
 * Shows four values from the static application settings. Each value is an observable string field
 * watched in its own slot, and a change to one field sets only that field's dirty bit, so the next
 * executeBindings pass re-reads and re-writes that text alone. executeBindings fetches each field
 * from MainApplication.getAppSettings() rather than from the stored mainApplication variable.
 * Registration happens inside the pass, so a field is watched only after the first pass has run.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvolia.dotApp.R;
import com.syvolia.dotApp.utils.MainApplication;

public class AppInfoBindingImpl extends AppInfoBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * The application version and OS version views have ids and are found through this table at
   * indices 5 and 6; no binding expression writes to them.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.textViewApplicationVersion, 5);
    sViewsWithIds.put(R.id.textViewOsVersion, 6);
  }

  /**
   * Dirty bits: 0x1 firmware version, 0x2 build version, 0x4 model name, 0x8 serial number, 0x20
   * full invalidation. All bits start set, so nothing counts as clean before the first pass.
   */
  private long mDirtyFlags = -1L;

  private final RelativeLayout rootLayout;

  public AppInfoBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Seven views are located: 0 root layout, 1 firmware, 2 serial number, 3 model, 4 build
    // version, 5 application version, 6 OS version.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private AppInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Four observable slots, 0 to 3, hold firmware, build version, model and serial number;
    // onFieldChange switches on these.
    super(bindingComponent, root, 4, (TextView) bindings[5], (TextView) bindings[1],
        (TextView) bindings[3], (TextView) bindings[6], (TextView) bindings[4], (TextView) bindings[2]);
    rootLayout = (RelativeLayout)bindings[0];
    rootLayout.setTag(null);
    firmwareVersion.setTag(null);
    deviceModel.setTag(null);
    buildVersion.setTag(null);
    serialNumber.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // An id outside 0 to 3 returns false and schedules no rebind. Within each handler, only
    // fieldId 0 sets a bit.
    switch (localFieldId) {
      case 0 :
        return onChangeFirmwareVersion((ObservableField<String>) object, fieldId);
      case 1 :
        return onChangeBuildVersion((ObservableField<String>) object, fieldId);
      case 2 :
        return onChangeDeviceModel((ObservableField<String>) object, fieldId);
      case 3 :
        return onChangeSerialNumber((ObservableField<String>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeFirmwareVersion(ObservableField<String> FirmwareVersion, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeBuildVersion(ObservableField<String> BuildVersion, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeDeviceModel(ObservableField<String> DeviceModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeSerialNumber(ObservableField<String> SerialNumber, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setMainApplication(MainApplication mainApplication) {
    // Only stores the reference: no dirty bit is set, no rebind is requested, and executeBindings
    // does not read this field.
    this.mainApplication = mainApplication;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The bits are snapshotted and cleared under the lock, so changes that land mid-pass set
      // bits for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String appSettingsFirmwareVersionGet = null;
    ObservableField<String> appSettingsFirmwareVersion = null;
    String appSettingsBuildVersionGet = null;
    ObservableField<String> appSettingsBuildVersion = null;
    String appSettingsModelNameGet = null;
    ObservableField<String> appSettingsModelName = null;
    String appSettingsSerialNumberGet = null;
    ObservableField<String> appSettingsSerialNumber = null;

    // 0x21 is the firmware version bit or full invalidation. Each mask below pairs one field's bit
    // with 0x20.
    if ((dirtyFlags & 0x21L) != 0) {
      appSettingsFirmwareVersion = MainApplication.getAppSettings().firmwareVersion;

      // Moves slot 0's listener onto the field the settings hold now, so a replaced field object
      // is watched instead of the old one.
      updateRegistration(0, appSettingsFirmwareVersion);


      if (appSettingsFirmwareVersion != null) {
        appSettingsFirmwareVersionGet = appSettingsFirmwareVersion.get();
      }
    }
    if ((dirtyFlags & 0x22L) != 0) {
      appSettingsBuildVersion = MainApplication.getAppSettings().buildVersion;

      updateRegistration(1, appSettingsBuildVersion);


      if (appSettingsBuildVersion != null) {
        appSettingsBuildVersionGet = appSettingsBuildVersion.get();
      }
    }
    if ((dirtyFlags & 0x24L) != 0) {
      appSettingsModelName = MainApplication.getAppSettings().modelName;

      updateRegistration(2, appSettingsModelName);


      if (appSettingsModelName != null) {
        appSettingsModelNameGet = appSettingsModelName.get();
      }
    }
    // Example: a serial number change calls onFieldChange(3, ...), which sets 0x8. Only the 0x28
    // mask matches, so only the serial number view is re-read and re-written.
    if ((dirtyFlags & 0x28L) != 0) {
      appSettingsSerialNumber = MainApplication.getAppSettings().serialNumber;

      updateRegistration(3, appSettingsSerialNumber);


      if (appSettingsSerialNumber != null) {
        appSettingsSerialNumberGet = appSettingsSerialNumber.get();
      }
    }
    // Writes happen after all reads; a null field passes null as the text.
    if ((dirtyFlags & 0x21L) != 0) {
      TextViewBindingAdapter.setText(this.firmwareVersion, appSettingsFirmwareVersionGet);
    }
    if ((dirtyFlags & 0x24L) != 0) {
      TextViewBindingAdapter.setText(this.deviceModel, appSettingsModelNameGet);
    }
    if ((dirtyFlags & 0x22L) != 0) {
      TextViewBindingAdapter.setText(this.buildVersion, appSettingsBuildVersionGet);
    }
    if ((dirtyFlags & 0x28L) != 0) {
      TextViewBindingAdapter.setText(this.serialNumber, appSettingsSerialNumberGet);
    }
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
        return true;
        }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Set to 0x20 alone, which every mask includes, so the next pass re-fetches, re-registers
        // and re-writes all four fields.
        mDirtyFlags = 0x20L;
    }
    requestRebind();
}

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }
}
