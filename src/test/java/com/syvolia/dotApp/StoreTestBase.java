/*
 * Gives each test MainApplication's database manager and WatchService once the main looper has run
 * start-up, with the command queue emptied. Screens are opened and read through MainActivity's
 * fragment container.
 */
package com.syvolia.dotApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvolia.dotApp.utils.DatabaseManager;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.MainActivity;

import org.junit.Before;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Each test starts with its own app, its empty store and the bound WatchService; screens open through MainActivity. */
public abstract class StoreTestBase {

    protected DatabaseManager db;

    @Before
    public void bindWatchService() {
        // Idling first lets the WatchService connection arrive; subclass @Before methods run after
        // this one and can rely on it.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        db = MainApplication.getDatabaseManager();
        // Discards commands queued during start-up so a test sees only its own.
        sent();
    }

    /** Commands queued for the watch since the last call, oldest first. */
    protected static List<byte[]> sent() {
        List<byte[]> commands = new ArrayList<>();
        for (byte[] c; (c = MainApplication.getWatchService().pollCommand()) != null; ) commands.add(c);
        return commands;
    }

    protected static byte[] lastSent(int opcode) {
        byte[] last = null;
        // Drains the whole queue, so commands with other opcodes are dropped. Masking with 0xff
        // compares the byte as unsigned, so an opcode such as 0xd4 matches a stored byte of -44.
        for (byte[] c : sent()) if ((c[0] & 0xff) == opcode) last = c;
        assertNotNull("no command 0x" + Integer.toHexString(opcode), last);
        return last;
    }

    /** The text of the last toast a screen showed (BaseFragment.showToast's custom view). */
    protected static String latestToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    /** Opens a screen by its tag's end, e.g. "ALARM_LIST", and returns its binding. */
    protected static ViewDataBinding show(MainActivity activity, String screen) {
        activity.showFragment("dot.app.fragment.FRAGMENT_" + screen);
        return shown(activity);
    }

    /** The binding of the one screen the activity shows, bound. */
    protected static ViewDataBinding shown(MainActivity activity) {
        // Idling runs pending fragment transactions before the container is read; exactly one
        // child must be shown.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ViewGroup container = activity.findViewById(R.id.container);
        assertEquals(1, container.getChildCount());
        ViewDataBinding binding = DataBindingUtil.getBinding(container.getChildAt(0));
        // Applies pending data-binding updates so the views show current view-model values.
        binding.executePendingBindings();
        return binding;
    }
}
