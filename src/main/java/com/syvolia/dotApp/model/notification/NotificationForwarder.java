/*
 * Turns a posted status-bar notification into a CmdNotifyMessage for the watch.
 * forwardNotification picks a formatter by the posting package name. Each formatter reads text
 * from the notification's extras and decides whether group summaries are sent. It then hands the
 * result to sendMessage, which drops everything while a firmware update runs and otherwise passes
 * the command to the watch service. All methods are static and share no state.
 */
package com.syvolia.dotApp.model.notification;

import android.app.Notification;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import com.syvolia.dotApp.model.command.CmdNotifyMessage;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.util.DotLog;

import java.util.Date;
import java.util.Locale;

public class NotificationForwarder {

    /**
     * send Message
     *
     * @param notificationId  int
     * @param notificationApp String
     * @param tickerText      String
     */
    private static void sendMessage(int notificationId, String notificationApp, String tickerText, Date picker) {
        // Checked at send time, so messages arriving during a firmware update are dropped rather
        // than held back.
        if (MainApplication.getInstance().isUpdatingFirmware()) {
            DotLog.info("Now Updating firmware");
            return;
        }

        DotLog.info(String.format(Locale.getDefault(), "sendCommand: [%d] %s, %s, %s", notificationId, notificationApp,
                tickerText, picker.toString()));
        CmdNotifyMessage cmd = new CmdNotifyMessage(notificationId, notificationApp, tickerText, picker);
        // Delivery belongs to the watch service; this class only builds the command.
        MainApplication.getWatchService().sendCommand(cmd);
    }

    /**
     * Package names are compared exactly, and any package not listed falls to forwardDefault. When
     * called from NotificationService.handleNotification, tickerText is never empty, because
     * notifications without ticker text are skipped there.
     */
    public static void forwardNotification(int notificationId, String notificationApp, String tickerText, Date picker, StatusBarNotification statusBarNotification) {

        String notificationPackage = statusBarNotification.getPackageName();

        if ("com.google.android.gm".equals(notificationPackage)) {
            buildGmailMessage(notificationId, notificationApp, tickerText, picker, statusBarNotification);
        } else if ("jp.naver.line.android".equals(notificationPackage)) {
            handleLineMessage(notificationId, notificationApp, tickerText, picker, statusBarNotification);
        } else if ("com.nhn.android.mail".equals(notificationPackage)) {
            buildNhnMessage(notificationId, notificationApp, tickerText, picker, statusBarNotification);
        } else if ("com.whatsapp".equals(notificationPackage)) {
            buildWhatsAppMessage(notificationId, notificationApp, tickerText, picker, statusBarNotification);
        } else {
            forwardDefault(notificationId, notificationApp, tickerText, picker, statusBarNotification);
        }
    }

    private static void buildNhnMessage(int notificationId, String notificationApp, String tickerText, Date picker, StatusBarNotification statusBarNotification) {

        Notification notification = statusBarNotification.getNotification();

        // Built up from empty: first a heading (the big title, or else the title when both title
        // and text exist), then ': ' and the body (big text, or else text). For example, title 'T'
        // with text 'X' and no big text gives 'T: X', and big title 'S' with big text 'B' gives
        // 'S: B'. tickerText is not used.
        CharSequence messageText = "";
        CharSequence notificationText = notification.extras.getCharSequence("android.text");
        CharSequence notificationTitle = notification.extras.getCharSequence("android.title");
        CharSequence notificationBigText = null;
        // The big-text extra is only read on Lollipop and later; on older versions the plain text
        // is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBigText = notification.extras.getCharSequence( "android.bigText");
        }
        CharSequence notificationSubText = notification.extras.getCharSequence("android.title.big");

        if (notificationSubText != null) {
            messageText = messageText + notificationSubText.toString();
        } else if (notificationText != null && notificationTitle != null) {
            messageText = messageText + notificationTitle.toString();
        }

        if (notificationBigText != null) {
            messageText = messageText + ": " + notificationBigText.toString();
        } else if (notificationText != null) {
            messageText = messageText + ": " + notificationText.toString();
        }

        sendMessage(notificationId, notificationApp, messageText.toString(), picker);
    }

    /**
     * Line message forward를 위한 handle
     *
     * @param statusBarNotification StatusBarNotification
     */
    private static void handleLineMessage(int notificationId, String notificationApp, String tickerText, Date picker,
                                          StatusBarNotification statusBarNotification) {
        // Group summaries from this app are dropped, so only its individual notifications are
        // sent, with the ticker text unchanged.
        if ((statusBarNotification.getNotification().flags & Notification.FLAG_GROUP_SUMMARY) != 0) {
            DotLog.info("SKIP: Line notification has Notification.FLAG_GROUP_SUMMARY");
            return;
        }

        sendMessage(notificationId, notificationApp, tickerText, picker);
    }

    /**
     * Google 메일 메시지를 {tickerText}: {본문} 형식으로 수정, group summary는 전달하지 않음
     *
     * @param notificationId         int
     * @param notificationApp        String
     * @param tickerText             String
     * @param statusBarNotification StatusBarNotification
     */
    private static void buildGmailMessage(int notificationId, String notificationApp, String tickerText,
                                          Date picker, StatusBarNotification statusBarNotification) {

        Notification notification = statusBarNotification.getNotification();

        // Only non-summary notifications are sent here, the opposite of buildWhatsAppMessage; a
        // summary produces no message at all.
        if ((notification.flags & Notification.FLAG_GROUP_SUMMARY) == 0) {

            CharSequence notificationText = notification.extras.getCharSequence("android.text");
            CharSequence notificationBigText = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationBigText = notification.extras.getCharSequence( "android.bigText");
            }

            // The body prefers big text, then plain text, and with neither, tickerText goes out
            // alone. Example: ticker 'New mail' with big text 'Hello' gives 'New mail: Hello'.
            if (notificationBigText != null) {
                tickerText = tickerText + ": " + notificationBigText.toString();
            } else if (notificationText != null) {
                tickerText = tickerText + ": " + notificationText.toString();
            }

            sendMessage(notificationId, notificationApp, tickerText, picker);
        }
    }

    /**
     * WhatsApp group summary만 전달, 마지막 text line 또는 {tickerText}: {본문} 형식으로 메시지 수정
     *
     * @param notificationId         int
     * @param notificationApp        String
     * @param tickerText             String
     * @param statusBarNotification StatusBarNotification
     */
    private static void buildWhatsAppMessage(int notificationId, String notificationApp, String tickerText, Date picker,
                                             StatusBarNotification statusBarNotification) {

        Notification notification =
                statusBarNotification.getNotification();
        // Only group summaries are sent; individual notifications from this app are dropped here.
        if ((notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0) {
            CharSequence[] notificationTextLines = notification.extras.getCharSequenceArray("android.textLines");
            CharSequence notificationText = notification.extras.getCharSequence("android.text");
            CharSequence notificationBigText = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationBigText = notification.extras.getCharSequence( "android.bigText");
            }

            // The last entry of the text-lines extra replaces tickerText entirely, so lines ['a',
            // 'b'] send 'b'. Only without lines is tickerText prefixed to the big text or text.
            if (notificationTextLines != null && notificationTextLines.length > 0) {
                tickerText = notificationTextLines[notificationTextLines.length - 1].toString();
            } else if (notificationBigText != null) {
                tickerText = tickerText + ": " + notificationBigText.toString();
            } else if (notificationText != null) {
                tickerText = tickerText + ": " + notificationText.toString();
            }
            sendMessage(notificationId, notificationApp, tickerText, picker);
        }
    }

    /**
     * Default Notification forward
     *
     * @param statusBarNotification StatusBarNotification
     */
    private static void forwardDefault(int notificationId, String notificationApp, String tickerText, Date picker,
                                       StatusBarNotification statusBarNotification) {
        // Other packages get no extras parsing and no group-summary filtering.
        sendMessage(notificationId, notificationApp, tickerText, picker);
    }
}
