/*
 * Adapts View clicks to a ClickCallback, passing along the int given at construction so that one
 * callback can tell several views apart.
 */
package com.syvolia.dotApp.listener;

import android.view.View;

public final class ClickListener implements View.OnClickListener {
    final ClickCallback callback;
    final int position;

    public ClickListener(ClickCallback callback, int flag) {
        this.callback = callback;
        this.position = flag;

    }

    @Override
    public void onClick(View sender) {
        callback.onItemClick(this.position, sender);
    }

    public interface ClickCallback {
        void onItemClick(int position, View sender);

    }
}
