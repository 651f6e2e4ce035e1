/*
 * Locates the seven weather views by id and hands them to the parent; nothing is bound. There are
 * no observable slots, onFieldChange always returns false, and executeBindings only clears the
 * dirty bits, so a pass writes nothing to the views.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvolia.dotApp.R;

public class WeatherSettingsBindingImpl extends WeatherSettingsBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Every non-root view is found by id: indices 1 and 2 are the checkboxes, 3 the weather text, 4
   * city, 5 image, 6 temperature and 7 time.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.checkboxCelsius, 1);
    sViewsWithIds.put(R.id.checkboxFahrenheit, 2);
    sViewsWithIds.put(R.id.textViewWeather, 3);
    sViewsWithIds.put(R.id.textViewCity, 4);
    sViewsWithIds.put(R.id.imageWeather, 5);
    sViewsWithIds.put(R.id.textViewTemperature, 6);
    sViewsWithIds.put(R.id.textWeatherTime, 7);
  }

  private long mDirtyFlags = -1L;

  private final RelativeLayout rootLayout;

  public WeatherSettingsBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private WeatherSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observable slots, matching the empty switch in onFieldChange.
    super(bindingComponent, root, 0, (CheckBox) bindings[1], (CheckBox) bindings[2],
        (ImageView) bindings[5], (TextView) bindings[4], (TextView) bindings[3], (TextView) bindings[6],
        (TextView) bindings[7]);
    rootLayout = (RelativeLayout)bindings[0];
    rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Clearing the bits is the only effect, which makes hasPendingBindings false after the first
      // pass.
      mDirtyFlags = 0;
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
        // Any non-zero value marks work pending; 0x1 carries no other meaning here, since
        // executeBindings reads no bits.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
}

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }
}
