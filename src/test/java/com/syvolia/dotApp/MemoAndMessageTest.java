package com.syvolia.dotApp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.syvolia.dotApp.model.command.Command;
import com.syvolia.dotApp.model.memo.ItemModel;
import com.syvolia.dotApp.model.savedmessage.ActionModel;
import com.syvolia.dotApp.model.savedmessage.SnoozeRepository;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.viewmodel.AlarmViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.util.Date;

/** Jobs 10 (memos, CmdSetLabel 0x5b) and 11 (messages the watch saves, report 0x52). */
@RunWith(RobolectricTestRunner.class)
public class MemoAndMessageTest extends StoreTestBase {

    private final AlarmViewModel vm = AlarmViewModel.getInstance();

    private ItemModel memo(int number) {
        for (ItemModel m : db.getMemosSortedByTime()) if (m.getId() == number) return m;
        throw new AssertionError("no memo " + number);
    }

    private void saveMemo(String text) {
        vm.reminderLabel.set(text);
        vm.saveReminder();
    }

    @Test
    public void newMemoTakesLowestFreeNumberAndEditsAndDeletesReachTheWatch() {
        vm.isReminderEditing.set(false);
        for (String text : new String[] {"a", "b", "c", "d"}) saveMemo(text);
        vm.deleteReminder(memo(3));
        assertArrayEquals(new byte[] {0x5b, 3, 2, 0}, lastSent(0x5b));

        saveMemo("milk");
        assertEquals("milk", memo(3).getContent());
        assertArrayEquals(new byte[] {0x5b, 3, 0, 4, 'm', 'i', 'l', 'k'}, lastSent(0x5b));

        vm.loadReminder(memo(3));
        assertEquals("milk", vm.reminderLabel.get());
        saveMemo("eggs");
        assertEquals("eggs", memo(3).getContent());
        assertEquals(4, vm.getReminderRepository().getCount());
        assertArrayEquals(new byte[] {0x5b, 3, 1, 4, 'e', 'g', 'g', 's'}, lastSent(0x5b));
    }

    private static class Report extends Command {
        byte[] saveMessage(String name, String text, Date date) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(0x52);
            out.write(name.length());
            out.writeBytes(name.getBytes());
            out.write(text.length());
            out.writeBytes(text.getBytes());
            out.writeBytes(encodeTime(date));
            return out.toByteArray();
        }
    }

    private static void fromWatch(byte[] report) {
        Intent intent = new Intent("com.syvolia.watch.model.ble.PacketManager.ACTION_SAVE_MESSAGE");
        MainApplication.getInstance().sendBroadcast(intent.putExtra("receivedData", report));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void savedMessageIsStoredOnceListedNewestFirstAndDeleted() {
        vm.hasSnooze.set(false);
        long now = System.currentTimeMillis() / 1000 * 1000;
        byte[] newer = new Report().saveMessage("Ann", "Call me", new Date(now));
        fromWatch(new Report().saveMessage("Bob", "Hi", new Date(now - 60_000)));
        fromWatch(newer);
        fromWatch(newer);

        SnoozeRepository list = vm.getSnoozeRepository();
        assertEquals(2, list.getCount());
        ActionModel first = list.getItem(0);
        assertEquals("Ann", first.getName());
        assertEquals("Call me", first.getMessage());
        assertTrue(vm.hasSnooze.get());

        vm.deleteSnooze(first);
        vm.deleteSnooze(vm.getSnoozeRepository().getItem(0));
        assertEquals(0, vm.getSnoozeRepository().getCount());
        assertFalse(vm.hasSnooze.get());
    }
}
