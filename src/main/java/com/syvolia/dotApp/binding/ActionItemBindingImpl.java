/*
 * Binds one action row. setModel and setViewModel set dirty bits and request a rebind, and
 * onFieldChange adds bits when the view model or its select-mode flag changes. executeBindings
 * then applies the pending bits: it copies the model's message and name into two text views and
 * shows either the button or the title, depending on the flag. A button click goes through
 * onItemClick, which asks the view model to delete the snooze for the current model. Every read
 * and write of the dirty bits happens under the instance lock.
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
import com.syvolia.dotApp.model.savedmessage.ActionModel;
import com.syvolia.dotApp.viewmodel.AlarmViewModel;

public class ActionItemBindingImpl extends ActionItemBinding implements ClickListener.ClickCallback {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  /**
   * Dirty bits are 0x1 view model, 0x2 select-mode flag, 0x4 action model and 0x8 full
   * invalidation. The constructor's invalidateAll replaces the initial value with 0x8.
   */
  private long mDirtyFlags = -1L;

  private final LinearLayout rootLayout;

  private final TextView subtitleText;

  private final TextView detailText;

  private final View.OnClickListener mCallback3;

  public ActionItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Five views are located: index 0 root layout, 1 subtitle, 2 title, 3 detail, 4 button.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ActionItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // There are two observable slots: slot 0 for the view model and slot 1 for its select-mode
    // flag, which is what onFieldChange switches on.
    super(bindingComponent, root, 2, (Button) bindings[4], (TextView) bindings[2]);
    this.actionButton.setTag(null);
    rootLayout = (LinearLayout)bindings[0];
    rootLayout.setTag(null);
    this.subtitleText = (TextView) bindings[1];
    this.subtitleText.setTag(null);
    this.detailText = (TextView) bindings[3];
    this.detailText.setTag(null);
    this.titleText.setTag(null);
    setRootTag(root);
    // A single listener instance is kept and attached only on full invalidation; it routes clicks
    // to onItemClick.
    mCallback3 = new ClickListener(this, 1);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModel((AlarmViewModel) object, fieldId);
      case 1 :
        return onChangeViewModelIsSelectMode((ObservableBoolean) object, fieldId);
    }
    return false;
  }
  /**
   * Only fieldId 0 marks the row dirty; any other property id returns false and schedules nothing.
   */
  private boolean onChangeViewModel(AlarmViewModel ViewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelIsSelectMode(ObservableBoolean ViewModelIsSelectMode, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setModel(ActionModel actionModel) {
    this.actionModel = actionModel;
    synchronized(this) {
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }
  @Override
  public void setViewModel(AlarmViewModel itemViewModel) {
    // Moves slot 0's listener to the new view model before storing it, so changes on the old view
    // model no longer mark this row dirty.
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
    // The bits are copied and cleared under the lock, so a change that arrives during the pass
    // sets fresh bits for the next pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    AlarmViewModel viewModel = itemViewModel;
    ObservableBoolean viewModelIsSelectMode = null;
    int viewModelIsSelectModeViewVISIBLEViewGONE = 0;
    String actionModelName = null;
    String actionModelMessage = null;
    int viewModelIsSelectModeViewGONEViewVISIBLE = 0;
    ActionModel actionModel = this.actionModel;
    boolean viewModelIsSelectModeGet = false;

    // 0xb means view model, flag or full invalidation. Example: setModel alone gives 0x4, and 0x4
    // & 0xb is 0, so visibility is left alone while the 0xc block refreshes the texts.
    if ((dirtyFlags & 0xbL) != 0) {


      if (viewModel != null) {
        viewModelIsSelectMode = viewModel.isSelectMode;
      }
      // Re-registers slot 1 to the flag held by the current view model, or clears it when the view
      // model is null; with no flag the value stays false.
      updateRegistration(1, viewModelIsSelectMode);


      if (viewModelIsSelectMode != null) {
        viewModelIsSelectModeGet = viewModelIsSelectMode.get();
      }
      if((dirtyFlags & 0xbL) != 0) {
        if(viewModelIsSelectModeGet) {
            dirtyFlags |= 0x20L;
            dirtyFlags |= 0x80L;
        }
        else {
            dirtyFlags |= 0x10L;
            dirtyFlags |= 0x40L;
        }
      }


      // Select mode shows the button and hides the title. Outside select mode it is the reverse.
      if (viewModelIsSelectModeGet) {
        viewModelIsSelectModeViewGONEViewVISIBLE = View.GONE;
      } else {
        viewModelIsSelectModeViewGONEViewVISIBLE = View.VISIBLE;
      }


      if (viewModelIsSelectModeGet) {
        viewModelIsSelectModeViewVISIBLEViewGONE = View.VISIBLE;
      } else {
        viewModelIsSelectModeViewVISIBLEViewGONE = View.GONE;
      }
    }
    if ((dirtyFlags & 0xcL) != 0) {


      if (actionModel != null) {
        actionModelName = actionModel.getName();
        actionModelMessage = actionModel.getMessage();
      }
    }
    if ((dirtyFlags & 0x8L) != 0) {
      this.actionButton.setOnClickListener(mCallback3);
    }
    if ((dirtyFlags & 0xbL) != 0) {
      this.actionButton.setVisibility(viewModelIsSelectModeViewVISIBLEViewGONE);
      this.titleText.setVisibility(viewModelIsSelectModeViewGONEViewVISIBLE);
    }
    // The message goes to the subtitle and the name to the detail view; a null model passes null
    // to both.
    if ((dirtyFlags & 0xcL) != 0) {
      TextViewBindingAdapter.setText(this.subtitleText, actionModelMessage);
      TextViewBindingAdapter.setText(this.detailText, actionModelName);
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
        // Assigned, not or-ed: other pending bits are dropped, and 0x8 falls inside every mask, so
        // the next pass redoes all work, including attaching the click listener.
        mDirtyFlags = 0x8L;
    }
    requestRebind();
}

  @Override
  public final void onItemClick(int position, View view) {
    AlarmViewModel viewModel = itemViewModel;
    ActionModel actionModel = this.actionModel;

    boolean callbackJavaLangBooleanViewModelNotNull = false;

    // With no view model the click is ignored; the model is passed as stored, even if null.
    callbackJavaLangBooleanViewModelNotNull = (viewModel != null);
    if (callbackJavaLangBooleanViewModelNotNull) {
      viewModel.deleteSnooze(actionModel);
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns false for any id other than 2 or 11, so the caller can tell the variable was not
    // taken.
    boolean variableSet = true;
    if (2 == variableId) {
      setModel((com.syvolia.dotApp.model.savedmessage.ActionModel) variable);
    } else if (11 == variableId) {
      setViewModel((com.syvolia.dotApp.viewmodel.AlarmViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }
}
