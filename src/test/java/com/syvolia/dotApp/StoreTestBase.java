package com.syvolia.dotApp;

import static org.junit.Assert.assertNotNull;

import com.syvolia.dotApp.model.alarm.Alarm;
import com.syvolia.dotApp.model.login.LocalData;
import com.syvolia.dotApp.model.memo.ItemModel;
import com.syvolia.dotApp.model.saved.SavedPlace;
import com.syvolia.dotApp.model.saved.SavedPlaceFlag;
import com.syvolia.dotApp.model.saved.SavedPlaceLabel;
import com.syvolia.dotApp.model.savedmessage.ActionModel;
import com.syvolia.dotApp.utils.DatabaseManager;
import com.syvolia.dotApp.utils.MainApplication;

import org.junit.Before;

import java.util.ArrayList;
import java.util.List;

/** The store lives as long as the process, so each test starts from an empty one. */
public abstract class StoreTestBase {

    protected DatabaseManager db;

    @Before
    public void emptyStore() {
        db = MainApplication.getDatabaseManager();
        for (Class<? extends io.realm.af> c : List.of(Alarm.class, ItemModel.class, ActionModel.class,
                SavedPlace.class, SavedPlaceFlag.class, SavedPlaceLabel.class, LocalData.class)) {
            db.realm.a(c).a().c();
        }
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
