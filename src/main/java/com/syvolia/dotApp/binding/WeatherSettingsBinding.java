/*
 * Holds references to the weather settings views: two checkboxes for Celsius and Fahrenheit, a
 * weather image, and four texts for city, weather, temperature and time. No bound variables are
 * declared, so callers update these views directly through the public final fields.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class WeatherSettingsBinding extends ViewDataBinding {
  public final CheckBox celsiusCheckBox;

  public final CheckBox fahrenheitCheckBox;

  public final ImageView weatherImage;

  public final TextView cityText;

  public final TextView weatherText;

  public final TextView temperatureText;

  public final TextView weatherTimeText;

  /**
   * The constructor assigns each view once, in the order its arguments arrive from the
   * implementing class.
   */
  protected WeatherSettingsBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      CheckBox celsiusCheckBox, CheckBox fahrenheitCheckBox, ImageView weatherImage,
      TextView cityText, TextView weatherText, TextView temperatureText, TextView weatherTimeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.celsiusCheckBox = celsiusCheckBox;
    this.fahrenheitCheckBox = fahrenheitCheckBox;
    this.weatherImage = weatherImage;
    this.cityText = cityText;
    this.weatherText = weatherText;
    this.temperatureText = temperatureText;
    this.weatherTimeText = weatherTimeText;
  }
}
