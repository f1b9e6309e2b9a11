/*
 * Tests the app's push handling under Robolectric by feeding Firebase data messages straight into
 * MyFirebaseMessagingService and reading back what the shadowed NotificationManager holds. The
 * push helper clears the manager, delivers one message and hands back the single notification it
 * posted. The opens helper recovers the screen that notification would start. The remaining tests
 * cover notification channels per request kind, opening a GRV screen with no splash run first, the
 * refreshed Firebase token reaching the daily re-login, and the device-time broadcast flag.
 */
package com.tordalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.evvorix.GRVTabsActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.syvoVia.PriceRequestTabsActivity;
import com.westerngroupmanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.StandIns;

/** Push messages, the device token and the device-time flag. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** Hands the message to the app's messaging service as Firebase Messaging would; the notification it posted. */
    static Notification push(String... keysAndValues) {
        // The sender address only satisfies the builder; the service reads nothing but the data
        // pairs added below.
        RemoteMessage.Builder message = new RemoteMessage.Builder("sender@fcm.googleapis.com");
        // Arguments are read as key, value pairs, so an odd count fails with an
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            message.addData(keysAndValues[i], keysAndValues[i + 1]);
        }
        NotificationManager manager = (NotificationManager) AppRun.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing earlier notifications first is what lets the exactly-one assertion below belong
        // to this message alone.
        manager.cancelAll();
        // setupService builds the service and runs its onCreate before the message is delivered,
        // as the platform would.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message.build());
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    static Intent opens(Notification notification) {
        // The Robolectric shadow of the PendingIntent keeps the Intent it was built from, so this
        // is the screen a tap on the notification would start.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void eachRequestMessagePostsItsNotificationOpeningItsScreen() {
        Notification price = push("price_request", "1", "emp_id", "502", "emp_name", "SAM PETERS", "cust_name", "ABC STORES",
                "company_id", "1000", "id", "77");
        assertEquals("Price Request", shadowOf(price).getContentTitle().toString());
        assertTrue(shadowOf(price).getContentText().toString().contains("SAM PETERS (502)"));
        assertEquals(PriceRequestTabsActivity.class.getName(), opens(price).getComponent().getClassName());
        // The channel is looked up under the message's own id, 77, and its sound must be the app's
        // raw alert tone addressed by package and resource id.
        assertEquals("android.resource://com.westerngroupmanager/" + R.raw.price_request_alert,
                ((NotificationManager) AppRun.app().getSystemService(Context.NOTIFICATION_SERVICE))
                        .getNotificationChannel("77").getSound().toString());

        Notification credit = push("creditnote", "1", "emp_id", "503", "emp_name", "ALI HASSAN", "cust_name", "AL NOOR ELECTRONICS",
                "total_art", "2", "company_id", "1000", "insert_id", "12");
        assertEquals("Credit Note Request", shadowOf(credit).getContentTitle().toString());
        assertEquals(CreditNoteTabsActivity.class.getName(), opens(credit).getComponent().getClassName());

        Notification grv = push("grv_request", "1", "cust_name", "ABC STORES", "reason", "DAMAGED", "id", "5");
        assertEquals("GRV Request", shadowOf(grv).getContentTitle().toString());
        assertTrue(shadowOf(grv).getContentText().toString().contains("DAMAGED"));
        assertEquals(GRVTabsActivity.class.getName(), opens(grv).getComponent().getClassName());
    }

    @Test
    public void grvAndCreditNoteRequestsKeepEachTheirNotificationOnOneChannelPerKind() throws Exception {
        // Unlike the push helper, later messages go through a service built here, so nothing is
        // cancelled between them and notifications pile up.
        NotificationManager manager = (NotificationManager) AppRun.app().getSystemService(Context.NOTIFICATION_SERVICE);
        push("grv_request", "1", "cust_name", "ABC STORES", "reason", "DAMAGED", "id", "5");
        Thread.sleep(1100); // the next request comes a second later
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("grv_request", "1")
                .addData("cust_name", "CITY HYPERMARKET").addData("reason", "EXPIRED").addData("id", "6").build());
        // Two GRV requests still share a single channel.
        assertEquals(1, manager.getNotificationChannels().size());
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("creditnote", "1").addData("emp_id", "503")
                .addData("emp_name", "ALI HASSAN").addData("cust_name", "AL NOOR ELECTRONICS").addData("total_art", "2")
                .addData("company_id", "1000").addData("insert_id", "5").build());
        // The credit note carries insert id 5, the same number as the first GRV's id, yet three
        // notifications remain posted, so the kinds do not overwrite one another.
        assertEquals(3, shadowOf(manager).getAllNotifications().size());
        // One channel for GRV and one for credit notes.
        assertEquals(2, manager.getNotificationChannels().size());
    }

    @Test
    public void aGrvNotificationOpensItsScreenInAFreshProcess() {
        AppRun.standIns();
        // a fresh process: no splash has left its helper, the app object is created as Android starts the process
        SplashScreenActivity.dbHelper = null;
        AppRun.app().onCreate();
        Notification grv = push("grv_request", "1", "cust_name", "ABC STORES", "reason", "DAMAGED", "id", "5");
        // no splash ran in this process: the screen opens straight from the notification
        GRVTabsActivity screen = AppRun.launch(GRVTabsActivity.class, opens(grv));
        // The executives have loaded once the view pager has an adapter; it is left unset until
        // then.
        AppRun.waitUntil("the executives", () -> ((androidx.viewpager.widget.ViewPager) screen.findViewById(R.id.viewpager)).getAdapter() != null);
    }

    @Test
    public void theTokenFirebaseHandsOverReachesTheSignIn() {
        AppRun.logIn();
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("fcm-token-42");
        DashboardActivity dashboard = AppRun.next(DashboardActivity.class);
        // diffDays of 0 means the dashboard found today's date already recorded, so no re-login is
        // due yet.
        AppRun.waitUntil("the clock check", () -> dashboard.diffDays == 0L);
        // the daily re-login sends the stored token
        AppRun.defaults().edit().putString("LAST_OPENED_DATE", "01/01/2020 10:00:00").commit();
        dashboard.onResume();
        AppRun.waitUntil("the daily authentication", () -> dashboard.diffDays == 1L);
        AppRun.waitUntil("its dialog", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialogButton) != null);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialogButton).performClick();
        AppRun.waitUntil("the re-login", () -> ShadowToast.showedToast("You are Authenticated"));
        assertEquals("fcm-token-42", StandIns.signIn(AppRun.MANAGER).get("fcmId").getAsString());
        AppRun.waitUntil("the download", () -> ShadowToast.showedToast("Successfully updated"));
    }

    @Test
    public void aDeviceTimeChangeIsRecorded() {
        AppRun.app().sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        // The broadcast is only dispatched once the main looper runs, so the receiver has not yet
        // written the flag before this idle.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("YES", AppRun.defaults().getString("D_TIME_CHANGED", ""));
    }
}
