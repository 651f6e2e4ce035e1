/*
 * Base fragment that keeps a title, a name and an enabled flag for its subclasses, and captures
 * its host MainActivity in onCreate so that showToast can use it later. showToast inflates the
 * custom_toast layout, writes the message into its text view and shows it as a long toast centred
 * horizontally near the bottom of the screen, raised by a tenth of the display height.
 */
package com.syvolia.dotApp.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.syvolia.dotApp.R;
import com.syvolia.dotApp.view.MainActivity;

public class BaseFragment extends Fragment {

    /**
     * Stays null unless a subclass assigns it, and getTitle returns it unchanged, so callers must
     * allow for a null title.
     */
    String title = null;
    String name;
    /**
     * Only read through isEnabled here, so it stays false unless a subclass or a same-package
     * class sets it.
     */
    boolean enabled;

    MainActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host returned by getActivity() must be a MainActivity, otherwise this cast throws
        // ClassCastException.
        this.activity = (MainActivity) getActivity();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() { return this.title; }

    protected void showToast(String message) {

        int displayHeight = 0;

        DisplayMetrics displaymetrics = new DisplayMetrics();

        if (activity != null) {
            // Fills displaymetrics from the activity's default display, and heightPixels is then
            // the full display height in pixels.
            activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            displayHeight = displaymetrics.heightPixels;
        }

        ViewGroup vg = (ViewGroup)activity.findViewById(R.id.custom_toast_container);
        View layout = getLayoutInflater().inflate(R.layout.custom_toast, vg);
        TextView text = (TextView)layout.findViewById(R.id.text);

        text.setText(message);

        Toast toast = new Toast(getContext());
        // The y offset moves the toast up from the bottom edge by 10% of the display height,
        // truncated to an int. For example, a height of 1920 gives an offset of 192 pixels and a
        // height of 1285 gives 128.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, (int)(displayHeight * 0.1) /* toast y position */);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    public String getName() {
        return name;
    }
}
