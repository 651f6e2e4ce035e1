package com.syvolia.dotApp;

import android.databinding.DataBindingUtil;
import android.view.View;
import android.view.ViewGroup;

import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app in its host here, Robolectric: MainApplication, then MainActivity, and prints what
 * it shows. README: `mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false`, with
 * `-Dscreen=ALARM_LIST` (a screen tag's end) to open another screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String screen = System.getProperty("screen");
        if (screen != null) {
            activity.showFragment("dot.app.fragment.FRAGMENT_" + screen);
        }
        ShadowLooper.idleMainLooper();
        View shown = ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
        System.out.println("MainApplication started; watch service: " + MainApplication.getWatchService());
        System.out.println("MainActivity shows " + DataBindingUtil.getBinding(shown).getClass().getSimpleName());
    }
}
