/*
 * Follows notifications from NotificationService to the watch: notifications are handed to the
 * listener by hand, shaped into a sender and a text per app, filtered by the app's switches and
 * state, and the commands queued for the watch are read back with sent() from StoreTestBase. The
 * per-app switch in NotificationAppAdapter and the cancel broadcast that a watch request produces
 * are checked as well.
 */
package com.syvolia.dotApp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.service.notification.StatusBarNotification;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.syvolia.dotApp.model.notification.NotificationAppAdapter;
import com.syvolia.dotApp.model.notification.NotificationItem;
import com.syvolia.dotApp.model.notification.NotificationService;
import com.syvolia.dotApp.utils.MainApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WatchNotificationTest extends StoreTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    private NotificationService listener;

    @Before
    public void setUp() {
        // setupService runs the listener's creation so it can be fed notifications; the three
        // packages are installed with labels, and those labels are what the expected messages use
        // as the sender.
        listener = Robolectric.setupService(NotificationService.class);
        install("com.example.plain", "Plain");
        install("com.google.android.gm", "Gmail");
        install("com.whatsapp", "WhatsApp");
    }

    /**
     * Installs a package whose only name is its nonLocalizedLabel, so a label lookup returns
     * exactly the given string.
     */
    private void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Every notification gets the same small icon and channel, and the ticker that most expected
     * texts come from.
     */
    private Notification.Builder notification(String ticker) {
        return new Notification.Builder(app, "test").setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setTicker(ticker);
    }

    /**
     * Adds the notification to the shadow's active list, then finds the StatusBarNotification
     * built for that id and calls onNotificationPosted with it; a reused id within one test would
     * post every active entry that has it.
     */
    private void post(String packageName, int id, Notification.Builder builder) {
        shadowOf(listener).addActiveNotification(packageName, id, builder.build());
        for (StatusBarNotification sbn : listener.getActiveNotifications()) {
            if (sbn.getId() == id) {
                listener.onNotificationPosted(sbn);
            }
        }
    }

    /** Sender and text of each CmdNotifyMessage queued for the watch. */
    private List<String> messages() {
        List<String> messages = new ArrayList<>();
        // Worked layout for each queued command: byte 5 is the sender length n, the sender is
        // bytes 6 to 5 + n, byte 6 + n is the text length and the text follows; for "Plain" n is
        // 5, the text length is byte 11 and the text starts at byte 12.
        for (byte[] data : sent()) {
            int senderLength = data[5];
            messages.add(new String(data, 6, senderLength) + "|"
                    + new String(data, 7 + senderLength, data[6 + senderLength]));
        }
        return messages;
    }

    @Test
    public void notificationsAreShapedPerAppAndSent() {
        post("com.example.plain", 1, notification("New photo"));
        post("com.google.android.gm", 2, notification("Bob").setStyle(new Notification.BigTextStyle().bigText("lunch?")));
        post("com.whatsapp", 3, notification("Group").setGroup("g").setGroupSummary(true)
                .setStyle(new Notification.InboxStyle().addLine("Ann: hi").addLine("Bob: bye")));
        post("com.whatsapp", 4, notification("Bob: bye").setGroup("g"));

        // Expected shaping: a plain notification sends its ticker, a big-text one sends the ticker
        // and the big text joined by ": ", and the third app's group summary plus its grouped
        // child yield a single message.
        List<String> expected = new ArrayList<>();
        expected.add("Plain|New photo");
        expected.add("Gmail|Bob: lunch?");
        expected.add("WhatsApp|Bob: bye");
        assertEquals(expected, messages());
    }

    @Test
    public void filteredNotificationsSendNothing() {
        // Each post meets one filter: ongoing, no ticker, firmware update in progress, messages
        // off, then all notifications off; the update flag is cleared again before the next post
        // so only the intended filter applies.
        post("com.example.plain", 1, notification("ongoing").setOngoing(true));
        post("com.example.plain", 2, notification(null).setContentText("no ticker"));
        MainApplication.getInstance().setUpdatingFirmware(true);
        post("com.example.plain", 3, notification("during update"));
        MainApplication.getInstance().setUpdatingFirmware(false);
        MainApplication.getAppSettings().messagesEnabled.set(false);
        post("com.example.plain", 4, notification("messages off"));
        MainApplication.getAppSettings().notificationsEnabled.set(false);
        post("com.example.plain", 5, notification("all off"));
        assertTrue(messages().isEmpty());
    }

    @Test
    public void switchingAnAppOffInItsRowStopsItsNotifications() {
        // Builds a single row by hand and lays the adapter out in a real ListView so the row's
        // switch and label can be found.
        NotificationAppAdapter adapter = new NotificationAppAdapter();
        NotificationItem item = new NotificationItem();
        item.setPackageName("com.example.plain");
        item.setAppName("Plain");
        adapter.addEntry(item);
        Activity activity = Robolectric.setupActivity(Activity.class);
        ListView list = new ListView(activity);
        activity.setContentView(list);
        list.setAdapter(adapter);
        shadowOf(getMainLooper()).idle();
        // The switch starts checked, and the row's second child is the label holding the app name.
        Switch toggle = list.getChildAt(0).findViewById(R.id.switchNotificationOnOff);
        assertTrue(toggle.isChecked());
        assertEquals("Plain", ((TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(1)).getText().toString());

        // Unticking must store the package as disabled; 100 ms of looper time lets posted or
        // delayed work run before the database is read.
        toggle.setChecked(false);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(MainApplication.getDatabaseManager().isPackageEnabled("com.example.plain"));
        post("com.example.plain", 1, notification("New photo"));
        assertTrue(messages().isEmpty());
        // A newly built row reads the stored state, so its switch comes up unchecked.
        assertFalse(adapter.getView(0, null, list).<Switch>findViewById(R.id.switchNotificationOnOff).isChecked());
    }

    @Test
    public void watchCancelRequestRemovesTheNotification() {
        // The notification is made active without being posted, since only the cancel path is
        // under test.
        shadowOf(listener).addActiveNotification("com.example.plain", 7, notification("x").build());
        // Same action and extras the link broadcasts for a 0x41 report; action 0 with id 7 must
        // cancel the active notification with id 7.
        Intent request = new Intent("com.syvolia.bluetooth.le.ACTION_COMMAND_REQUEST_NOTIFICATION_ACTION");
        request.putExtra("RequestNotificationAction.notificationId", 7);
        request.putExtra("RequestNotificationAction.notificationAction", 0);
        app.sendBroadcast(request);
        shadowOf(getMainLooper()).idle();
        assertEquals(0, listener.getActiveNotifications().length);
    }
}
