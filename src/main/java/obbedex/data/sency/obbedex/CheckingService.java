/*
 * Keeps a started, non-bindable background service alive and posts three kinds of system
 * notifications whose taps open an activity with the details passed in as extras. Each notify
 * method builds an explicit intent and draws a random id from generateRandom. It wraps the intent
 * in a one-shot PendingIntent keyed by that id, gets the channel from notifChannel, and posts the
 * notification under the same id. The state fields declared below are not read by any method here.
 */
package obbedex.data.sency.obbedex;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.database.DatabaseReference;

import java.util.List;
import java.util.Random;

import obbedex.data.sency.obbedex.Adapter.Notification;
import obbedex.data.sency.obbedex.Database.SecureOpenHelper;
import obbedex.data.sency.obbedex.Helper.SessionManager;
import obbedex.data.sency.obbedex.Model.User;

public class CheckingService extends Service {

    private static final String TAG = "StickyService";
    List<User> DataLogin;
    SecureOpenHelper db;
    SessionManager sesi;
    String dataNama;
    String dataDept;
    String dataStatus;
    String dataAppsIntall;
    String dataNik;
    String dataProj;
    String NotifLokasiToilet;
    private DatabaseReference mDatabase;
    public static String AppsVersi;
    /**
     * Single channel id for all three notification methods, so on Android 8.0 and later they share
     * one importance and sound setting.
     */
    private static final String CHANNEL_ID = "obbedex_notification";

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service runs only when started.
        return null;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
        Log.e( TAG, "onStartCommand");
        // START_STICKY asks the system to recreate the service after killing it; on such a restart
        // onStartCommand may get a null intent, which this method never reads.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // On destruction the service sends a broadcast with this exact action text; a receiver
        // must register for the same string to react to it.
        Intent broadcastIntent = new Intent("YouWillNeverKillMe");
        sendBroadcast(broadcastIntent);
    }
    public int generateRandom() {
        Random random = new Random();
        // nextInt(8999) yields 0..8998, so the result lies in 1000..9998, e.g. 0 becomes 1000 and
        // 8998 becomes 9998. The number is both the PendingIntent request code and the
        // notification id, so two calls that draw the same value replace the earlier notification.
        return random.nextInt(8999) + 1000;
    }
    private String notifChannel() {
        // Channels exist only from API 26; creating one whose id already exists does not reset it,
        // so calling this before every notification is harmless, and below API 26
        // NotificationCompat ignores the returned id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Obbedex", NotificationManager.IMPORTANCE_DEFAULT));
        }
        return CHANNEL_ID;
    }
    public void NotifyUpdate(String idchecked,String waktu,String title,String text,String kdLokasi){
        Intent intent = new Intent(this, LoadDetailReportNotif.class);
        intent.putExtra("idchecked",idchecked);
        intent.putExtra("waktu",waktu);
        intent.putExtra("kdLokasi",kdLokasi);
        // CLEAR_TOP reuses an existing LoadDetailReportNotif on the task and drops the activities
        // above it instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int requestID=generateRandom();
        // FLAG_ONE_SHOT lets the tap fire once, and the random request code keeps this
        // PendingIntent apart from those made for other notifications.
        PendingIntent pIntent = PendingIntent.getActivity(this, requestID, intent,PendingIntent.FLAG_ONE_SHOT);
        android.net.Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, notifChannel())
                .setSmallIcon(R.drawable.info)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setSound(alarmSound)
                .setContentIntent(pIntent);

        NotificationManager noti = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        noti.notify(requestID, builder.build());
    }
    public void NotificationToUser(String notif,String judul){
        Intent intent = new Intent(this, Notification.class);
        intent.putExtra("Judul", judul);
        intent.putExtra("Notif", notif);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int requestID=generateRandom();
        PendingIntent pIntent = PendingIntent.getActivity(this, requestID, intent,PendingIntent.FLAG_ONE_SHOT);
        android.net.Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, notifChannel())
                .setSmallIcon(R.drawable.checklist)
                .setContentTitle(judul)
                .setContentText(notif)
                .setAutoCancel(true)
                .setSound(alarmSound)
                .setContentIntent(pIntent);

        NotificationManager noti = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        noti.notify(requestID, builder.build());
    }
    public void CommnetUpdate(String idchecked,String waktu,String userName,String comment,String kdLokasi){
        Intent intent = new Intent(this, LoadDetailReportNotif.class);
        intent.putExtra("idchecked",idchecked);
        intent.putExtra("waktu",waktu);
        intent.putExtra("kdLokasi",kdLokasi);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int requestID=generateRandom();
        PendingIntent pIntent = PendingIntent.getActivity(this, requestID, intent,PendingIntent.FLAG_ONE_SHOT);
        android.net.Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, notifChannel())
                .setSmallIcon(R.drawable.comments)
                .setContentTitle("Obbedex")
                .setContentText(userName+" comment : "+comment)
                .setAutoCancel(true)
                .setSound(alarmSound)
                .setContentIntent(pIntent);
        NotificationManager noti = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        noti.notify(requestID, builder.build());

    }
}
