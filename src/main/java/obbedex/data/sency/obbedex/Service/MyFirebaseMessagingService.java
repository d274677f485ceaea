/*
 * Turns Firebase data messages into system notifications and saves each one to the local
 * notification table. onMessageReceived reads the payload fields. When the session's notification
 * setting is "true", it raises the shared SessionManager.messagecount and picks a builder by
 * Android version: notiforeoUP on Android 7.0 and later, NotificationUpdate below that. Both
 * builders wrap an Intent, whose action is the payload's click_action, in a TaskStackBuilder
 * PendingIntent. The database insert runs after the notification step whether or not a
 * notification was shown.
 */
package obbedex.data.sency.obbedex.Service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Random;

import obbedex.data.sency.obbedex.Config;
import obbedex.data.sency.obbedex.Database.SecureOpenHelper;
import obbedex.data.sency.obbedex.Helper.SessionManager;
import obbedex.data.sency.obbedex.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "receimeFCM";
    /**
     * A new helper is created for each received message, just before the insert.
     */
    SecureOpenHelper db;

    /**
     * The service itself is the Context for SessionManager, the database helper and
     * TaskStackBuilder.
     */
    Context context = this;

    String waktu;
    String id;
    private final int NOTIFICATION_ID = 237;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Only data payloads are handled, so a message with an empty data map is ignored entirely,
        // database insert included.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            Map<String, String> params = remoteMessage.getData();
            String judul = params.get("title");
            String konten = params.get("body");
            String actioncll = params.get("click_action");
            String idtrans = params.get("idtrans");
            String namakar = params.get("nama");
            String linknya = params.get("link");

            String notifEnabled = new SessionManager(context).getNotif();
            if (notifEnabled.equals("true")) {

                // Raised before building so that notiforeoUP uses the new value both as the
                // notification id and in the summary's "N messages" text.
                SessionManager.messagecount++;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    notiforeoUP(this, judul, idtrans, konten, actioncll, namakar, linknya);
                } else {
                    NotificationUpdate(judul, konten, id, idtrans, waktu, actioncll);
                }

            }

            db = new SecureOpenHelper(context);
            // Event messages ("notif_event") store the link in the second column and the name in
            // place of the body. Every other action stores an empty link and the body text.
            if(!"notif_event".equals(actioncll)){
                db.insertNotif(idtrans, "", Config.getTimeRightNow(), "", judul, konten, "", "", "", actioncll, "-");
            } else {
                db.insertNotif(idtrans, linknya, Config.getTimeRightNow(), "", judul, namakar, "", "", "" , actioncll, "-");
            }

        }

    }

    /**
     * nextInt(8999) yields 0 to 8998, so adding 1000 gives 1000 to 9998. The value serves as the
     * notification id or the PendingIntent request code, so two messages rarely share one.
     */
    public int generateRandom() {
        Random random = new Random();
        return random.nextInt(9999 - 1000) + 1000;
    }
    /**
     * Builds a plain Notification for devices below Android 7.0. The random id gives each message
     * its own entry instead of replacing the previous one.
     */
    public void NotificationUpdate(String judul,String konten,String idchecked,String idtrans,String waktu, String clickaction) {

        // The click_action value becomes the Intent action, so the activity that opens is
        // whichever one declares that action.
        Intent notificationIntent = new Intent(clickaction);
        notificationIntent.putExtra("idchecked", idchecked);
        notificationIntent.putExtra("id_msgNotif", "Y");
        notificationIntent.putExtra("waktu", waktu);
        notificationIntent.putExtra("idtrans", idtrans);
        notificationIntent.putExtra("konten", konten);
        notificationIntent.putExtra("judul",judul);
        // If the target activity is already in the task, the activities above it are closed and it
        // receives this Intent.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int mNotificationId = generateRandom();
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Notification.Builder b = new Notification.Builder(this);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds the Intent to the top of the stack
        stackBuilder.addNextIntent(notificationIntent);

        // Android 12 and later require every PendingIntent to state its mutability, so this branch
        // passes FLAG_MUTABLE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { //Android 12+
            b.setContentIntent(stackBuilder.getPendingIntent(mNotificationId,PendingIntent.FLAG_MUTABLE));
        } else {
            b.setContentIntent(stackBuilder.getPendingIntent(mNotificationId, PendingIntent.FLAG_UPDATE_CURRENT));
        }


        b.setContentTitle(judul);
        b.setContentText(konten);
        // A body exactly 10 characters long gets the oos_cmd icon, and any other length gets
        // oos_info.
        if(konten.length()==10) {
            b.setSmallIcon(R.drawable.oos_cmd);
        } else {
            b.setSmallIcon(R.drawable.oos_info);
        }
        b.setSound(alarmSound);
        b.setAutoCancel(true);

        NotificationManager nmc = (NotificationManager)  getSystemService(Context.NOTIFICATION_SERVICE);
        nmc.notify( mNotificationId, b.build());
    }

    /**
     * Builds the grouped notification used on Android 7.0 and later: one child entry per message
     * plus a summary that gathers them under the same group key.
     */
    public void notiforeoUP(Context ctx, String judul, String idtrans, String konten, String clickaction, String namakar,String linknya) {
        NotificationManager nm = (NotificationManager) ctx
                .getSystemService(Context.NOTIFICATION_SERVICE);

        String sample = konten;

        if (sample!=null && sample.length()>9) {
            konten.substring(0, 9);
            String sample3 = konten.substring(0, 9);
            if (sample3.equals("Komentar ")) {

            }
        }
        // Carries the same extras as NotificationUpdate plus the name and link, so the opened
        // activity can read event fields.
        Intent notificationIntent = new Intent(clickaction);
        notificationIntent.putExtra("idchecked", idtrans);
        notificationIntent.putExtra("id_msgNotif", "Y");
        notificationIntent.putExtra("waktu", waktu);
        notificationIntent.putExtra("idtrans", idtrans);
        notificationIntent.putExtra("konten", konten);
        notificationIntent.putExtra("judul",judul);
        notificationIntent.putExtra("nama", namakar);
        notificationIntent.putExtra("link", linknya);

        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Notification channels exist from Android 8.0 on. Creating a channel that already exists
        // does not duplicate it, so calling this for every message is harmless.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            @SuppressLint("WrongConstant") final NotificationChannel mChannel = new NotificationChannel("sc-BOSS", "BOSS", NotificationManager.IMPORTANCE_HIGH);
            nm.createNotificationChannel(mChannel);
        }

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder b = new NotificationCompat.Builder(ctx,"sc-BOSS")
                .setSmallIcon(getNotificationIcon())
               .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .setContentTitle(judul)
                .setContentText(konten)
                .setAutoCancel(true)
                .setSound(alarmSound)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(konten)
                        .setBigContentTitle(judul))
                .setGroup("obbedex.data.sency.obbedex");

        // Because group summary is set, the system bundles every child with the same group string
        // under this entry. Its text shows the running count, e.g. "3 messages" after the third
        // message in this process.
        Notification summary = new NotificationCompat.Builder(ctx,"sc-BOSS")
                .setSmallIcon(getNotificationIcon())
                .setStyle(new NotificationCompat.InboxStyle().setSummaryText(SessionManager.messagecount + " messages"))
                .setGroup("obbedex.data.sency.obbedex")
                .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_ALL)
                .setPriority(Notification.PRIORITY_HIGH)
                .setGroupSummary(true)
                .setAutoCancel(true)
                .build();


        TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
        // Adds the Intent to the top of the stack
        stackBuilder.addNextIntent(notificationIntent);

        // A random request code gives each message its own PendingIntent. Android 12 and later
        // also need the immutability flag.
        int requestCode = generateRandom();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { //Android 12+
            b.setContentIntent(stackBuilder.getPendingIntent(requestCode,PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        } else {
            b.setContentIntent(stackBuilder.getPendingIntent(requestCode, PendingIntent.FLAG_UPDATE_CURRENT));
        }


        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // The child uses messagecount as its id, so each new message adds an entry rather than
        // replacing one. The summary always reuses id 0 and is updated in place.
        notificationManager.notify( SessionManager.messagecount, b.build());
        notificationManager.notify(0, summary);


    }
    private int getNotificationIcon() {
        boolean whiteIcon = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        return whiteIcon ? R.drawable.ic_whiterev : R.drawable.ic_whiterev;
    }

}
