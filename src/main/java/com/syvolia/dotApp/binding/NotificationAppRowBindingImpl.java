/*
 * Keeps one row's views in step with a notification item and two app-wide settings flags. Setters
 * and observable callbacks only OR bits into mDirtyFlags and request a rebind. executeBindings
 * later takes and clears those bits under the lock and then updates only the view groups whose
 * masks are hit. The icon and title follow the item. The enabled state of the switch and title
 * follows the notifications and messages settings, read through MainApplication.getAppSettings().
 * A toggle travels the other way, through the checked-change listener into onItemChecked and then
 * into the view model.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.syvolia.dotApp.listener.CheckedChangeListener;
import com.syvolia.dotApp.model.notification.NotificationItem;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.viewmodel.AlarmViewModel;

public class NotificationAppRowBindingImpl extends NotificationAppRowBinding implements CheckedChangeListener.CheckedChangeCallback {

  /**
   * No included layouts and no id-only views: mapBindings finds all four views by their binding
   * tags.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  /**
   * Dirty bits: 0x1 view model, 0x2 notifications enabled, 0x4 messages enabled, 0x8 notification
   * item, 0x20 full invalidation. 0x40 and 0x80 record whether notifications were off or on during
   * a pass.
   */
  private long mDirtyFlags = -1L;

  private final LinearLayout rootLayout;

  /**
   * Built with this binding as its callback, so every toggle of the switch arrives in
   * onItemChecked.
   */
  private final CompoundButton.OnCheckedChangeListener mCallback2;

  public NotificationAppRowBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The array has four slots: 0 is the root LinearLayout, 1 the icon, 2 the title and 3 the
    // switch, matching the casts in the next constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private NotificationAppRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Three observable slots: 0 the view model, 1 the notifications-enabled setting, 2 the
    // messages-enabled setting.
    super(bindingComponent, root, 3, (ImageView) bindings[1], (Switch) bindings[3], (TextView) bindings[2]);
    // Clears the tags that mapBindings used to locate each view, once the views are held in
    // fields.
    this.iconImage.setTag(null);
    rootLayout = (LinearLayout)bindings[0];
    rootLayout.setTag(null);
    this.toggleSwitch.setTag(null);
    this.titleText.setTag(null);
    // Lets the data binding library find this binding again from its root view.
    setRootTag(root);
    mCallback2 = new CheckedChangeListener(this, 1);
    // Sets 0x20 so that the first pass fills the icon, title and enabled state and attaches the
    // listener.
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returning true tells the library that the change dirtied this binding, and the library then
    // schedules a rebind. Unknown slots return false and are ignored.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModel((AlarmViewModel) object, fieldId);
      case 1 :
        return onChangeNotificationsEnabled((ObservableBoolean) object, fieldId);
      case 2 :
        return onChangeMessagesEnabled((ObservableBoolean) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModel(AlarmViewModel ViewModel, int fieldId) {
    // Only field id 0, a change of the whole object, counts. Notifications about a single property
    // of the view model are dropped here.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeNotificationsEnabled(ObservableBoolean NotificationsEnabled, int fieldId) {
    // ObservableBoolean reports its value changes with field id 0, so every flip of the setting
    // lands here and sets 0x2.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeMessagesEnabled(ObservableBoolean MessagesEnabled, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setItemViewModel(AlarmViewModel itemViewModel) {
    // Slot 0 follows the view model, but no mask in executeBindings tests bit 0x1. Only
    // onItemChecked reads the view model.
    updateRegistration(0, itemViewModel);
    this.itemViewModel = itemViewModel;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    // 11 is the same id that setVariable maps to the view model, so listeners see the same
    // property that setVariable writes.
    notifyPropertyChanged(11);
    super.requestRebind();
  }
  @Override
  public void setNotificationModel(NotificationItem notificationModel) {
    // The item itself is not observed. A new item is picked up only through bit 0x8.
    this.notificationModel = notificationModel;
    synchronized(this) {
        mDirtyFlags |= 0x8L;
    }
    // 9 is the id that setVariable maps to the notification item.
    notifyPropertyChanged(9);
    super.requestRebind();
  }
  @Override
  public void setMainApplication(MainApplication mainApplication) {
    // The pass reads settings through the static MainApplication.getAppSettings(), not through
    // this field.
    this.mainApplication = mainApplication;
  }

  @Override
  protected void executeBindings() {
    // The bits are taken and zeroed in one locked step, so a change that arrives during the pass
    // sets fresh bits and gets its own later pass.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String notificationModelAppName = null;
    // Local copies keep the values fixed for the rest of the pass, even if a setter runs at the
    // same time.
    NotificationItem notificationModel = this.notificationModel;
    AlarmViewModel itemViewModel = this.itemViewModel;
    boolean switchEnabled = false;
    boolean notificationsEnabledGet = false;
    boolean messagesEnabledGet = false;
    ObservableBoolean messagesEnabled = null;
    Drawable notificationModelIcon = null;
    ObservableBoolean notificationsEnabled = null;

    // 0x28 covers the notification item or full invalidation. A null item clears both the icon and
    // the title.
    if ((dirtyFlags & 0x28L) != 0) {


      if (notificationModel != null) {
        notificationModelAppName = notificationModel.getAppName();
        notificationModelIcon = notificationModel.getIcon();
      }
    }
    // 0x26 covers notifications enabled, messages enabled or full invalidation. A change to the
    // messages setting alone (0x4) still re-reads the notifications setting, because the result
    // depends on both.
    if ((dirtyFlags & 0x26L) != 0) {
      notificationsEnabled = MainApplication.getAppSettings().notificationsEnabled;

      // Re-registering each pass makes slot 1 follow whichever ObservableBoolean the settings hold
      // now; if that object is replaced, the old one is dropped.
      updateRegistration(1, notificationsEnabled);


      if (notificationsEnabled != null) {
        notificationsEnabledGet = notificationsEnabled.get();
      }
      if((dirtyFlags & 0x26L) != 0) {
        // 0x80 and 0x40 are set only in the local copy. They never reach mDirtyFlags and only
        // steer the messages read below.
        if(notificationsEnabledGet) {
            dirtyFlags |= 0x80L;
        }
        else {
            dirtyFlags |= 0x40L;
        }
      }
    }
    // The messages setting is read and registered only when notifications were on (0x80).
    // Example: notifications off sets 0x40, this read is skipped, and the switch stays disabled
    // whatever the messages setting holds.
    if ((dirtyFlags & 0x80L) != 0) {
      messagesEnabled = MainApplication.getAppSettings().messagesEnabled;

      // When this block is skipped, slot 2 keeps any registration it already had. A change to the
      // messages setting then still sets 0x4 and starts a pass.
      updateRegistration(2, messagesEnabled);


      if (messagesEnabled != null) {
        messagesEnabledGet = messagesEnabled.get();
      }
    }

    // The switch and its label are enabled only when both settings flags are set.
    if ((dirtyFlags & 0x26L) != 0) {


      // Example: notifications on and messages off gives false, and notifications off leaves the
      // default false. Only true and true gives true.
      if (notificationsEnabledGet) {
        switchEnabled = messagesEnabledGet;
      }
    }
    if ((dirtyFlags & 0x28L) != 0) {
      ImageViewBindingAdapter.setImageDrawable(this.iconImage, notificationModelIcon);
      TextViewBindingAdapter.setText(this.titleText, notificationModelAppName);
    }
    if ((dirtyFlags & 0x26L) != 0) {
      // The title is disabled together with the switch, so the row looks inactive as a whole.
      this.toggleSwitch.setEnabled(switchEnabled);
      this.titleText.setEnabled(switchEnabled);
    }
    if ((dirtyFlags & 0x20L) != 0) {
      // Attached once, on full invalidation. With a null InverseBindingListener, toggles are not
      // written back through two-way binding and only reach onItemChecked.
      CompoundButtonBindingAdapter.setListeners(this.toggleSwitch, mCallback2, (InverseBindingListener)null);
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
        // Replaces all bits with 0x20, which the 0x28 and 0x26 masks and the listener check all
        // include.
        mDirtyFlags = 0x20L;
    }
    requestRebind();
}

  @Override
  public final void onItemChecked(int position, CompoundButton buttonView, boolean isChecked) {
    // Both fields are read at toggle time, not at bind time. With a null view model the toggle is
    // dropped, while a null item is still passed on.
    NotificationItem model = notificationModel;
    AlarmViewModel viewModel = itemViewModel;

    boolean callbackJavaLangBooleanViewModelNotNull = false;

    callbackJavaLangBooleanViewModelNotNull = (viewModel != null);
    if (callbackJavaLangBooleanViewModelNotNull) {
      viewModel.setNotificationEnabled(model, isChecked);
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Only ids 11 and 9 are accepted. mainApplication has no id here, so setVariable cannot set
    // it, and any other id returns false.
    if (11 == variableId) {
      setItemViewModel((com.syvolia.dotApp.viewmodel.AlarmViewModel) variable);
    } else if (9 == variableId) {
      setNotificationModel((com.syvolia.dotApp.model.notification.NotificationItem) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }
}
