/*
 * Adapts CompoundButton check changes to a CheckedChangeCallback, passing along the int given at
 * construction so that one callback can tell several buttons apart.
 */
package com.syvolia.dotApp.listener;

import android.widget.CompoundButton;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final CheckedChangeCallback callback;
    final int position;

    public CheckedChangeListener(CheckedChangeCallback callback, int flag) {
        this.callback = callback;
        this.position = flag;

    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Forwards every change, whether to checked or to unchecked.
        callback.onItemChecked(this.position, button, checked);
    }

    public interface CheckedChangeCallback {
        void onItemChecked(int position, CompoundButton sender, boolean checked);

    }
}
