/*
 * Binds one item row: the title shows the item model's content, and the button is visible only
 * while the view model's reminder-editing flag is true. setModel and setViewModel set dirty bits
 * and request a rebind, onFieldChange adds bits when the view model or its flag changes, and
 * executeBindings applies them. Clicking the button asks the view model to delete the reminder for
 * this row's model.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvolia.dotApp.listener.ClickListener;
import com.syvolia.dotApp.model.memo.ItemModel;
import com.syvolia.dotApp.viewmodel.AlarmViewModel;

public class ButtonItemBindingImpl extends ButtonItemBinding implements ClickListener.ClickCallback {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  /**
   * Dirty bits are 0x1 view model, 0x2 reminder-editing flag, 0x4 item model and 0x8 full
   * invalidation.
   */
  private long mDirtyFlags = -1L;

  private final LinearLayout rootLayout;

  private final View.OnClickListener mCallback1;

  public ButtonItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Three views are located: 0 root layout, 1 title, 2 button.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ButtonItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // There are two observable slots: 0 for the view model, registered in setViewModel, and 1 for
    // its flag, registered during executeBindings.
    super(bindingComponent, root, 2, (Button) bindings[2], (TextView) bindings[1]);
    this.actionButton.setTag(null);
    rootLayout = (LinearLayout)bindings[0];
    rootLayout.setTag(null);
    this.titleText.setTag(null);
    setRootTag(root);
    mCallback1 = new ClickListener(this, 1);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModel((AlarmViewModel) object, fieldId);
      case 1 :
        return onChangeViewModelIsReminderEditing((ObservableBoolean) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModel(AlarmViewModel ViewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  /**
   * Only fieldId 0 marks the flag dirty; other property ids return false.
   */
  private boolean onChangeViewModelIsReminderEditing(ObservableBoolean ViewModelIsReminderEditing, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setModel(ItemModel itemModel) {
    this.itemModel = itemModel;
    synchronized(this) {
        mDirtyFlags |= 0x4L;
    }
    // 1 is the id setVariable routes to setModel, and 11 the id it routes to setViewModel.
    notifyPropertyChanged(1);
    super.requestRebind();
  }
  @Override
  public void setViewModel(AlarmViewModel itemViewModel) {
    updateRegistration(0, itemViewModel);
    this.itemViewModel = itemViewModel;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int viewModelIsReminderEditingViewVISIBLEViewGONE = 0;
    String modelContent = null;
    boolean viewModelIsReminderEditingGet = false;
    AlarmViewModel viewModel = itemViewModel;
    ItemModel model = itemModel;
    ObservableBoolean viewModelIsReminderEditing = null;

    // 0xb covers view model, flag and full invalidation; 0xc covers model and full invalidation.
    if ((dirtyFlags & 0xbL) != 0) {


      if (viewModel != null) {
        viewModelIsReminderEditing = viewModel.isReminderEditing;
      }
      // Re-points slot 1 at the current view model's flag, or clears it when the view model is
      // null, in which case the button is hidden.
      updateRegistration(1, viewModelIsReminderEditing);


      if (viewModelIsReminderEditing != null) {
        viewModelIsReminderEditingGet = viewModelIsReminderEditing.get();
      }
      if((dirtyFlags & 0xbL) != 0) {
        if(viewModelIsReminderEditingGet) {
            dirtyFlags |= 0x20L;
        }
        else {
            dirtyFlags |= 0x10L;
        }
      }


      // Example: a true flag gives VISIBLE, while a false or missing flag gives GONE. The title's
      // visibility is not touched here.
      if (viewModelIsReminderEditingGet) {
        viewModelIsReminderEditingViewVISIBLEViewGONE = View.VISIBLE;
      } else {
        viewModelIsReminderEditingViewVISIBLEViewGONE = View.GONE;
      }
    }
    if ((dirtyFlags & 0xcL) != 0) {


      if (model != null) {
        modelContent = model.getContent();
      }
    }
    if ((dirtyFlags & 0x8L) != 0) {
      this.actionButton.setOnClickListener(mCallback1);
    }
    if ((dirtyFlags & 0xbL) != 0) {
      this.actionButton.setVisibility(viewModelIsReminderEditingViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0xcL) != 0) {
      // A null model writes null as the title text.
      TextViewBindingAdapter.setText(this.titleText, modelContent);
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
        // Replaces all pending bits with 0x8, which every mask includes, so the next pass
        // recomputes both blocks and attaches the click listener.
        mDirtyFlags = 0x8L;
    }
    requestRebind();
}

  @Override
  public final void onItemClick(int position, View view) {
    AlarmViewModel viewModel = itemViewModel;
    ItemModel model = itemModel;

    boolean callbackJavaLangBooleanViewModelNotNull = false;

    // Ignored when no view model is set; the model is passed as stored, possibly null.
    callbackJavaLangBooleanViewModelNotNull = (viewModel != null);
    if (callbackJavaLangBooleanViewModelNotNull) {
      viewModel.deleteReminder(model);
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Unknown ids return false, so the caller knows the value was not taken.
    boolean variableSet = true;
    if (1 == variableId) {
      setModel((com.syvolia.dotApp.model.memo.ItemModel) variable);
    } else if (11 == variableId) {
      setViewModel((com.syvolia.dotApp.viewmodel.AlarmViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }
}
