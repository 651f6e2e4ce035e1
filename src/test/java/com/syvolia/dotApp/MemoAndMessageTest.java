/*
 * Works the memo screens through their buttons and list rows, checking the CmdSetLabel packet each
 * change sends. It also feeds the watch's saved-message reports in as broadcasts and checks the
 * store, the snooze list and the delete buttons. Moving between screens replaces the binding on
 * display, so addMemo and the tests take the current one from shown() after each move. row finds a
 * row by its text among the views the list has laid out. Report builds a 0x52 report using
 * Command's time encoding.
 */
package com.syvolia.dotApp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.syvolia.dotApp.binding.ActionItemBinding;
import com.syvolia.dotApp.binding.ButtonItemBinding;
import com.syvolia.dotApp.binding.MemoEditFragmentBinding;
import com.syvolia.dotApp.binding.MemoListFragmentBinding;
import com.syvolia.dotApp.binding.SavedMsgListFragmentBinding;

import com.syvolia.dotApp.model.command.Command;
import com.syvolia.dotApp.model.savedmessage.ActionModel;
import com.syvolia.dotApp.model.savedmessage.SnoozeRepository;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.MainActivity;
import com.syvolia.dotApp.viewmodel.AlarmViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.util.Date;

/** Memos (CmdSetLabel 0x5b) and the messages the watch saves (report 0x52). */
@RunWith(RobolectricTestRunner.class)
public class MemoAndMessageTest extends StoreTestBase {

    private final AlarmViewModel vm = AlarmViewModel.getInstance();

    private MainActivity activity;
    private MemoListFragmentBinding memoList;

    private void addMemo(String text) {
        // Add opens the edit screen. Saving returns to a new list binding, which replaces
        // memoList.
        memoList.btnAddMemo.performClick();
        MemoEditFragmentBinding edit = (MemoEditFragmentBinding) shown(activity);
        edit.editMemoContent.setText(text);
        edit.btnSaveMemo.performClick();
        memoList = (MemoListFragmentBinding) shown(activity);
    }

    /** The binding of the list's row, as laid out on the screen, that shows the text. */
    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T row(ListView list, String text) {
        // Idling lets the list lay out its rows; only rows laid out as children can be found.
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            ViewDataBinding binding = (ViewDataBinding) row.getTag();
            // Pending bindings run first so each row's texts are current before the comparison.
            binding.executePendingBindings();
            for (int j = 0; j < row.getChildCount(); j++) {
                View view = row.getChildAt(j);
                // Matches a direct TextView child of the row. T is whatever binding the caller
                // expects, so a wrong type fails with a ClassCastException at the caller.
                if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (T) binding;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void memoScreenAddsEditsAndDeletesMemosOnTheWatchAndRefusesTheEleventh() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        memoList = (MemoListFragmentBinding) show(activity, "MEMO_LIST");
        for (String text : new String[] {"a", "b", "c", "d"}) addMemo(text);

        // Edit shows each row's Delete; deleting memo 3 reaches the watch
        ButtonItemBinding third = row(memoList.listviewMemo, "c");
        // Delete stays hidden until the list's Edit button is pressed, and the row's pending
        // bindings must run before the change shows.
        assertEquals(View.GONE, third.actionButton.getVisibility());
        memoList.btnEditMemo.performClick();
        third.executePendingBindings();
        assertEquals(View.VISIBLE, third.actionButton.getVisibility());
        third.actionButton.performClick();
        // The packet reads opcode, memo number 3, action 2 and a text length of 0.
        assertArrayEquals(new byte[] {0x5b, 3, 2, 0}, lastSent(0x5b));

        // a new memo takes the lowest free number
        addMemo("milk");
        // Number 3 is free again after the delete, so the new memo reuses it. Action 0 adds,
        // followed by text length 4 and the text.
        assertArrayEquals(new byte[] {0x5b, 3, 0, 4, 'm', 'i', 'l', 'k'}, lastSent(0x5b));

        View milk = row(memoList.listviewMemo, "milk").getRoot();
        memoList.listviewMemo.performItemClick(milk, memoList.listviewMemo.getPositionForView(milk), 0);
        MemoEditFragmentBinding edit = (MemoEditFragmentBinding) shown(activity);
        assertEquals("milk", edit.editMemoContent.getText().toString());
        edit.editMemoContent.setText("eggs");
        edit.btnSaveMemo.performClick();
        // Saving an opened memo sends action 1 under its own number, 3, and the list keeps four
        // memos instead of adding one.
        assertArrayEquals(new byte[] {0x5b, 3, 1, 4, 'e', 'g', 'g', 's'}, lastSent(0x5b));
        memoList = (MemoListFragmentBinding) shown(activity);
        assertEquals(4, memoList.listviewMemo.getAdapter().getCount());

        // Six more memos make ten. The eleventh Add stays on the list and shows the limit toast,
        // and the store keeps ten.
        for (int i = 5; i <= 10; i++) addMemo("memo " + i);
        memoList.btnAddMemo.performClick();
        assertTrue(shown(activity) instanceof MemoListFragmentBinding);
        assertEquals(10, db.getMemosSortedByTime().size());
        assertEquals(activity.getString(R.string.memo_limit_reached),
                latestToast());
    }

    /**
     * A subclass of Command only so the test can reach encodeTime.
     */
    private static class Report extends Command {
        byte[] saveMessage(String name, String text, Date date) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(0x52);
            // Each length is one byte written by write(int), which keeps only the low eight bits.
            // It is a character count, which equals the byte count for the ASCII text used here.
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
        // The report travels under "receivedData". Idling the main looper delivers the broadcast
        // before the caller checks.
        MainApplication.getInstance().sendBroadcast(intent.putExtra("receivedData", report));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void savedMessageIsStoredOnceListedNewestFirstAndDeleted() {
        vm.hasSnooze.set(false);
        // Drops the milliseconds; for example, 12345 becomes 12000.
        long now = System.currentTimeMillis() / 1000 * 1000;
        byte[] newer = new Report().saveMessage("Ann", "Call me", new Date(now));
        fromWatch(new Report().saveMessage("Bob", "Hi", new Date(now - 60_000)));
        fromWatch(newer);
        // The same report sent twice stores one message, so the list holds two, newest first: Ann,
        // sent a minute after Bob.
        fromWatch(newer);

        SnoozeRepository list = vm.getSnoozeRepository();
        assertEquals(2, list.getCount());
        ActionModel first = list.getItem(0);
        assertEquals("Ann", first.getName());
        assertEquals("Call me", first.getMessage());
        assertTrue(vm.hasSnooze.get());

        // Select shows each row's Delete, which deletes the message from the store and the list
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SavedMsgListFragmentBinding screen = (SavedMsgListFragmentBinding) show(activity, "SAVED_MSG_LIST");
        ActionItemBinding ann = row(screen.listviewSavedMsg, "Ann");
        assertEquals(View.GONE, ann.actionButton.getVisibility());
        // Select shows the Delete buttons, and the row binding must be brought up to date before
        // its button is clicked.
        screen.btnSelectMsg.performClick();
        ann.executePendingBindings();
        ann.actionButton.performClick();
        ShadowLooper.idleMainLooper();
        // Deleting Ann leaves one row on screen and Bob first in the store.
        assertEquals(1, screen.listviewSavedMsg.getAdapter().getCount());
        assertEquals("Bob", db.getMessagesByDate().get(0).getName());
        ActionItemBinding bob = row(screen.listviewSavedMsg, "Bob");
        // The list stays in select mode, so Bob's Delete works without pressing Select again. With
        // no message left, hasSnooze turns false.
        bob.actionButton.performClick();
        assertEquals(0, vm.getSnoozeRepository().getCount());
        assertFalse(vm.hasSnooze.get());
    }
}
