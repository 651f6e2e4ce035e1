package com.syvolia.dotApp;

import static org.junit.Assert.assertNotNull;

import android.os.Looper;

import com.syvolia.dotApp.utils.DatabaseManager;
import com.syvolia.dotApp.utils.MainApplication;

import org.junit.Before;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/** Each test starts with its own app, its empty store and the bound WatchService. */
public abstract class StoreTestBase {

    protected DatabaseManager db;

    @Before
    public void bindWatchService() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        db = MainApplication.getDatabaseManager();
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
        for (byte[] c : sent()) if ((c[0] & 0xff) == opcode) last = c;
        assertNotNull("no command 0x" + Integer.toHexString(opcode), last);
        return last;
    }
}
