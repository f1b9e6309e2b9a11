/*
 * Receives Firebase Cloud Messaging pushes and turns three kinds of data message into
 * high-priority notifications that open the matching request screen. onMessageReceived picks the
 * kind by which data key is present, converts the data map to a JSONObject and hands it to one
 * builder method. Each builder reads its required keys and, on Android 8.0 and later, makes sure a
 * notification channel exists. It then builds the notification with a bundled sound and a
 * vibration pattern and posts it. The notifManager field is filled by whichever builder runs first
 * and reused afterwards, and onNewToken passes each new registration token to SharedPrefManager.
 */
package com.tordalin;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.evvorix.GRVTabsActivity;
import com.rennolor.credinoteprocess.SharedPrefManager;
import com.syvoVia.PriceRequestTabsActivity;
import com.westerngroupmanager.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * System NotificationManager, looked up on first use by any builder and kept for later
     * messages.
     */
    NotificationManager notifManager;
    /**
     * Last notification id read by the GRV or credit note builder; the price request builder uses
     * its own local id instead.
     */
    int id;

    /**
     * Called by the platform when the registration token is created or rotated; the token is
     * handed to SharedPrefManager.
     */
    @Override
    public void onNewToken(String token) {
        SharedPrefManager.getInstance(this).saveDeviceToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Keys are checked in a fixed order, so a message carrying both price_request and
        // creditnote is shown only as a price request. A message with no data, or with none of the
        // three keys, posts nothing, and any exception in a branch is swallowed silently.
        if(remoteMessage.getData().size() > 0 && remoteMessage.getData().get("price_request") != null){

            try {

                JSONObject json = null;
                // Data map values are strings, so numeric fields such as id reach the builders as
                // strings; JSONObject.getInt coerces a numeric string to an int.
                json = new JSONObject(remoteMessage.getData());

                sendNotificationPriceRequest(json);

            } catch (Exception e) {
            }
        } else if(remoteMessage.getData().size() > 0 && remoteMessage.getData().get("creditnote") != null){

            try {

                JSONObject json = null;
                json = new JSONObject(remoteMessage.getData());

                sendPushNotification(json);

            } catch (Exception e) {
            }
        } else if(remoteMessage.getData().size() > 0 && remoteMessage.getData().get("grv_request") != null){


            try {

                JSONObject json = null;
                json = new JSONObject(remoteMessage.getData());

                sendPushNotificationGRV(json);

            } catch (Exception e) {
            }

        }
    }

    //this method will display the notification
    //We are passing the JSONObject that is received from
    //firebase cloud messaging
    private void sendNotificationPriceRequest(JSONObject jsonObject) {

        // Channel name shown in system settings; the same title is used for every channel these
        // builders create.
        String NOTIFICATION_CHANNEL_NAME = getString(R.string.default_notification_channel_title);

        if(notifManager == null) {
            notifManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }

        try {

            String empName, custName, companyId,detailsDetails, empId;
            // getString and getInt throw JSONException when a key is missing, so a payload lacking
            // emp_id, emp_name, cust_name, company_id or id is only logged and no notification
            // appears.
            empId = jsonObject.getString("emp_id");
            //We will have the text of our message from the JSONObject
            empName = jsonObject.getString("emp_name");
            custName = jsonObject.getString("cust_name");
            companyId = jsonObject.getString("company_id");
            // This local id shadows the field and serves as both the channel id and the
            // notification id.
            int id = jsonObject.getInt("id");

            // For emp_name "A", emp_id "7", cust_name "B" and company_id "1200", the text is
            // "Employee: A (7) ", a newline, " Customer : B ", a newline, then " Company : 1200".
            detailsDetails = "Employee: "+empName+" ("+empId+") \n"+ " Customer : "+custName+ " \n"+ " Company : "+companyId;

            NotificationCompat.Builder mBuilder = null;
            Notification notification = null;
            // Resource URI for a sound bundled in the app's raw resources; it is used by the
            // channel on 8.0+ and set on the builder in both branches.
            Uri sound1 = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.price_request_alert);

            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                int importance = NotificationManager.IMPORTANCE_HIGH;

                AudioAttributes audioAttributes1 = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();

                // Each request id gets its own channel, created only on first use. A channel's
                // sound and importance are fixed once it is created, and on 8.0+ the channel, not
                // the builder's priority, sound or vibration, decides how the alert behaves.
                NotificationChannel mChannel = notifManager.getNotificationChannel(""+id);

                if (mChannel == null) {
                    mChannel = new NotificationChannel(""+id, NOTIFICATION_CHANNEL_NAME, importance);
                    mChannel.enableVibration(true);
                    mChannel.setSound(sound1, audioAttributes1);
                    notifManager.createNotificationChannel(mChannel);
                }
                mBuilder = new NotificationCompat.Builder(this, ""+id);
                Intent intent = new Intent(this, PriceRequestTabsActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target screen in
                // the task and delivers the intent to it, instead of stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Request code 0 with the same target intent on every post means the price request
                // notifications share one PendingIntent, so tapping any of them opens the same
                // screen with no per-request extras.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
                // The vibrate array alternates wait and vibrate durations in milliseconds,
                // starting with a 100 ms wait. The builder's pattern matters only below 8.0; above
                // that, the channel's enableVibration setting applies.
                mBuilder.setContentTitle("Price Request")                           // required
                        .setSmallIcon(R.drawable.logo)   // required
                        .setContentText(detailsDetails)  // required
                        .setSound(sound1)
                        .setAutoCancel(true)
                        .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                                R.drawable.logo))
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setContentIntent(pendingIntent)
                        .setTicker("Price Request")
                        .setVibrate(new long[] { 100, 200, 300, 400, 500, 400, 300, 200, 400 });
                notification = mBuilder.build();


            } else {
                // Below 8.0 there are no channels, so the builder's sound, vibration and
                // PRIORITY_MAX alone decide how prominently the notification appears.
                mBuilder = new NotificationCompat.Builder(this, ""+id);
                Intent intent = new Intent(this, PriceRequestTabsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
                mBuilder.setContentTitle("Price Request")                           // required
                        .setSmallIcon(R.drawable.logo)   // required
                        .setContentText(detailsDetails)  // required
                        .setSound(sound1)
                        .setAutoCancel(true)
                        .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                                R.drawable.logo))
                        .setContentIntent(pendingIntent)
                        .setTicker("Price Request")
                        .setVibrate(new long[] { 100, 200, 300, 400, 500, 400, 300, 200, 400 })
                        .setPriority(NotificationCompat.PRIORITY_MAX);
                notification = mBuilder.build();
            }

            // Posted with no tag under the request id, so a later push with the same id replaces
            // the earlier notification instead of adding a second one.
            notifManager.notify(id, notification);

        } catch (JSONException e) {
            Log.e(TAG, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }

    }

    /**
     * Builds the GRV notification; cust_name, reason and id must all be present, or the
     * JSONException is logged and nothing is shown.
     */
    private void sendPushNotificationGRV(JSONObject jsonObject) {

        try {
            //We will have the text of our message from the JSONObject
            String custName = jsonObject.getString("cust_name");
            String reason = jsonObject.getString("reason");
            // Stored in the field and paired with the tag below as the notification key.
            id = jsonObject.getInt("id");

            // Fixed channel id, so every GRV alert shares one channel, created on first use with
            // the GRV sound.
            String id_new = "grv_request";
            String NOTIFICATION_CHANNEL_NAME = getString(R.string.default_notification_channel_title);

            if(notifManager == null) {
                notifManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            }
            // For cust_name "B" and reason "Damaged", the text is "B ", a newline, then " Reason :
            // Damaged".
            String  detailsDetails = custName + " \n"+ " Reason : "+reason;

            Notification notification = null;
            NotificationCompat.Builder mBuilder = null;
            Uri sound1 = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.grv_alert);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


                int importance = NotificationManager.IMPORTANCE_HIGH;

                AudioAttributes audioAttributes1 = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();

                NotificationChannel mChannel = notifManager.getNotificationChannel(id_new);

                if (mChannel == null) {
                    mChannel = new NotificationChannel(id_new, NOTIFICATION_CHANNEL_NAME, importance);
                    mChannel.enableVibration(true);
                    mChannel.setSound(sound1, audioAttributes1);
                    notifManager.createNotificationChannel(mChannel);
                }
                mBuilder = new NotificationCompat.Builder(this, ""+id_new);

                Intent intent = new Intent(this, GRVTabsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
                mBuilder.setContentTitle("GRV Request")                           // required
                        .setSmallIcon(R.drawable.logo)   // required
                        .setContentText(detailsDetails)  // required
                        .setSound(sound1)
                        .setAutoCancel(true)
                        .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                                R.drawable.logo))
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setContentIntent(pendingIntent)
                        .setTicker("Price Request")
                        .setVibrate(new long[] { 100, 200, 300, 400, 500, 400, 300, 200, 400 });
                notification = mBuilder.build();

            } else {
                mBuilder = new NotificationCompat.Builder(this, ""+id_new);

                Intent intent = new Intent(this, GRVTabsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
                mBuilder.setContentTitle("GRV Request")                           // required
                        .setSmallIcon(R.drawable.logo)   // required
                        .setContentText(detailsDetails)  // required
                        .setSound(sound1)
                        .setAutoCancel(true)
                        .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                                R.drawable.logo))
                        .setContentIntent(pendingIntent)
                        .setTicker("Price Request")
                        .setVibrate(new long[] { 100, 200, 300, 400, 500, 400, 300, 200, 400 })
                        .setPriority(NotificationCompat.PRIORITY_MAX);
                notification = mBuilder.build();

            }

            // Tag plus id form the notification key. GRV and credit note alerts with the same
            // numeric id therefore do not replace each other, while a repeat of the same GRV id
            // replaces its earlier alert.
            notifManager.notify(id_new, id, notification);

        } catch (JSONException e) {
            Log.e(TAG, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * Builds the credit note notification. It requires emp_id, emp_name, cust_name, total_art,
     * company_id and insert_id, even though only the employee and company values appear in the
     * text.
     */
    private void sendPushNotification(JSONObject jsonObject) {
        try {

            String empName, custName, companyId,detailsDetails, total_art, empId;
            empId = jsonObject.getString("emp_id");
            //We will have the text of our message from the JSONObject
            empName = jsonObject.getString("emp_name");
            custName = jsonObject.getString("cust_name");
            total_art = jsonObject.getString("total_art");
            companyId = jsonObject.getString("company_id");
            // The notification id comes from insert_id, not from id as in the other two kinds.
            id = jsonObject.getInt("insert_id");

            String id_new = "creditnote";

            String NOTIFICATION_CHANNEL_NAME = getString(R.string.default_notification_channel_title);

            if(notifManager == null) {
                notifManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            }

                // For emp_name "A", emp_id "7" and company_id "1200", the text is "A( 7 ) ", a
                // newline, then " Company : 1200".
                detailsDetails = empName + "( "+empId+" ) \n"+ " Company : "+companyId;
            Uri soundUri = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.creditnote_alert);
            Notification notification = null;
            NotificationCompat.Builder mBuilder = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                int importance = NotificationManager.IMPORTANCE_HIGH;

                AudioAttributes audioAttributes1 = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();

                // One fixed channel for all credit note alerts, created once with the credit note
                // sound; later changes to the sound here do not affect an existing channel.
                NotificationChannel mChannel = notifManager.getNotificationChannel(id_new);

                if (mChannel == null) {
                    mChannel = new NotificationChannel(id_new, NOTIFICATION_CHANNEL_NAME, importance);
                    mChannel.enableVibration(true);
                    mChannel.setSound(soundUri, audioAttributes1);
                    notifManager.createNotificationChannel(mChannel);
                }
                mBuilder = new NotificationCompat.Builder(this, ""+id_new);
                Intent intent = new Intent(this, CreditNoteTabsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
                mBuilder.setContentTitle("Credit Note Request")                           // required
                        .setSmallIcon(R.drawable.logo)   // required
                        .setContentText(detailsDetails)  // required
                        .setSound(soundUri)
                        .setAutoCancel(true)
                        .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                                R.drawable.logo))
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setContentIntent(pendingIntent)
                        .setTicker("Price Request")
                        .setVibrate(new long[] { 100, 200, 300, 400, 500, 400, 300, 200, 400 });
                notification = mBuilder.build();


            } else {
                mBuilder = new NotificationCompat.Builder(this, ""+ id_new);
                Intent intent = new Intent(this, CreditNoteTabsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
                mBuilder.setContentTitle("Credit Note Request")                           // required
                        .setSmallIcon(R.drawable.logo)   // required
                        .setContentText(detailsDetails)  // required
                        .setSound(soundUri)
                        .setAutoCancel(true)
                        .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                                R.drawable.logo))
                        .setContentIntent(pendingIntent)
                        .setTicker("Price Request")
                        .setVibrate(new long[] { 100, 200, 300, 400, 500, 400, 300, 200, 400 })
                        .setPriority(NotificationCompat.PRIORITY_MAX);
                notification = mBuilder.build();
            }

            // Same tag-and-id keying as the GRV alerts, under the creditnote tag.
            notifManager.notify(id_new, id, notification);

        } catch (JSONException e) {
            Log.e(TAG, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

}
