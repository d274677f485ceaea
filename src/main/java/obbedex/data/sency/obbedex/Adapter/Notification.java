/*
 * Shows one notification on its own screen. It reads the "Judul" and "Notif" extras from the
 * launching intent, uses the first as the action bar title and puts the second into the tv_notif
 * text view.
 */
package obbedex.data.sency.obbedex.Adapter;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import obbedex.data.sency.obbedex.R;

public class Notification extends AppCompatActivity {

    TextView sIsi;
    String Judul, Isi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        Intent in = getIntent();
        // getExtras() is used without a check, so the launching intent must carry an extras
        // bundle.
        Judul = in.getExtras().getString("Judul");
        Isi = in.getExtras().getString("Notif");

        getSupportActionBar().setTitle(Judul);
        sIsi = (TextView) findViewById(R.id.tv_notif);
        sIsi.setText(Isi);

    }
}
