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
   * Views without binding expressions are found by resource id. The value is the view's slot in
   * the array returned by mapBindings.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.textViewApplicationVersion, 5);
    sViewsWithIds.put(R.id.textViewOsVersion, 6);
  }

  /**
   * Dirty bits: 0x1 version, 0x2 osVersion, 0x4 deviceModel, 0x8 systemName, 0x20 full
   * invalidation. All bits start set, so nothing counts as clean before the first pass.
   */
  private long mDirtyFlags = -1L;

  private final RelativeLayout rootLayout;

  public AppInfoBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The array has seven slots. Slot 0 is the root layout, and slots 5 and 6 come from
    // sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private AppInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 4, (TextView) bindings[5], (TextView) bindings[1],
        (TextView) bindings[3], (TextView) bindings[6], (TextView) bindings[4], (TextView) bindings[2]);
    rootLayout = (RelativeLayout)bindings[0];
    // Clears the tags that mapBindings used to locate these views.
    rootLayout.setTag(null);
    osVersion.setTag(null);
    deviceModel.setTag(null);
    buildNumber.setTag(null);
    releaseDate.setTag(null);
    setRootTag(root);
    // Forces the first pass to evaluate every expression.
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeVersion((ObservableField<String>) object, fieldId);
      case 1 :
        return onChangeOsVersion((ObservableField<String>) object, fieldId);
      case 2 :
        return onChangeDeviceModel((ObservableField<String>) object, fieldId);
      case 3 :
        return onChangeSystemName((ObservableField<String>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeVersion(ObservableField<String> Version, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeOsVersion(ObservableField<String> OsVersion, int fieldId) {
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
  private boolean onChangeSystemName(ObservableField<String> SystemName, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setMainApplication(MainApplication MainApplication) {
    this.mainApplication = MainApplication;
  }

  @Override
  protected void executeBindings() {
    // Snapshot and clear under the lock. A change that arrives during this pass sets its bit again
    // and schedules another pass.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String androidAppSettingsIApplicationVersion = null;
    ObservableField<String> iApplicationSettingsVersion = null;
    String androidAppSettingsIOsVersion = null;
    ObservableField<String> iApplicationSettingsOsVersion = null;
    String androidAppSettingsIBuildVersion = null;
    ObservableField<String> iApplicationSettingsDeviceModel = null;
    String androidAppSettingsIReleaseDate = null;
    ObservableField<String> iApplicationSettingsSystemName = null;

    // 0x21 is the version bit or full invalidation. Each mask below pairs one field's bit with
    // 0x20.
    if ((dirtyFlags & 0x21L) != 0) {
      iApplicationSettingsVersion = MainApplication.getAppSettings().firmwareVersion;

      // Re-registers slot 0 on the current object so its later changes reach onFieldChange. If the
      // field is null, the bound text becomes null.
      updateRegistration(0, iApplicationSettingsVersion);


      if (iApplicationSettingsVersion != null) {
        androidAppSettingsIApplicationVersion = iApplicationSettingsVersion.get();
      }
    }
    if ((dirtyFlags & 0x22L) != 0) {
      iApplicationSettingsOsVersion = MainApplication.getAppSettings().buildVersion;

      updateRegistration(1, iApplicationSettingsOsVersion);


      if (iApplicationSettingsOsVersion != null) {
        androidAppSettingsIOsVersion = iApplicationSettingsOsVersion.get();
      }
    }
    if ((dirtyFlags & 0x24L) != 0) {
      iApplicationSettingsDeviceModel = MainApplication.getAppSettings().modelName;

      updateRegistration(2, iApplicationSettingsDeviceModel);


      if (iApplicationSettingsDeviceModel != null) {
        androidAppSettingsIBuildVersion = iApplicationSettingsDeviceModel.get();
      }
    }
    if ((dirtyFlags & 0x28L) != 0) {
      iApplicationSettingsSystemName = MainApplication.getAppSettings().serialNumber;

      updateRegistration(3, iApplicationSettingsSystemName);


      if (iApplicationSettingsSystemName != null) {
        androidAppSettingsIReleaseDate = iApplicationSettingsSystemName.get();
      }
    }
    if ((dirtyFlags & 0x21L) != 0) {
      TextViewBindingAdapter.setText(this.osVersion, androidAppSettingsIApplicationVersion);
    }
    if ((dirtyFlags & 0x24L) != 0) {
      TextViewBindingAdapter.setText(this.deviceModel, androidAppSettingsIBuildVersion);
    }
    if ((dirtyFlags & 0x22L) != 0) {
      TextViewBindingAdapter.setText(this.buildNumber, androidAppSettingsIOsVersion);
    }
    if ((dirtyFlags & 0x28L) != 0) {
      TextViewBindingAdapter.setText(this.releaseDate, androidAppSettingsIReleaseDate);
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
        mDirtyFlags = 0x20L;
    }
    requestRebind();
}

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }
}
