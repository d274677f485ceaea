/*
 * Robolectric tests of the home screen for a logged-in user. Each test builds MainMenu through
 * home(), then drives grid buttons, cards, scanner results and option-menu items. It checks the
 * screen that opens, the dialogs shown, the stored SessionManager values, and rows in the backend
 * database. home() waits for background work to end, so a later logout, password change or data
 * change does not race the session re-check. The scan test stops the backend and restarts it in a
 * finally block, so later tests find it running.
 */
package obbedex.data.sency.obbedex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.client.android.Intents;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import obbedex.data.sency.obbedex.Activity.ChangePass;
import obbedex.data.sency.obbedex.Activity.Login;
import obbedex.data.sency.obbedex.Activity.MainMenu;
import obbedex.data.sency.obbedex.Activity.Profile;
import obbedex.data.sency.obbedex.Activity.Schedule;
import obbedex.data.sency.obbedex.Activity.WOHeader;
import obbedex.data.sency.obbedex.Helper.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    /**
     * Returns only once the grid has an adapter with items and at least one laid-out child view.
     * Tests click grid children by index, and getChildAt returns null until rows are laid out.
     */
    private MainMenu home() {
        loggedIn();
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        RecyclerView grid = menu.findViewById(R.id.recyclerViewButton);
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0 && grid.getChildCount() > 0);
        // the re-validation of the session ends before a test logs out or changes it
        finishBackgroundTasks();
        return menu;
    }

    /**
     * Polls until the newest AlertDialog's message contains the text, then returns that dialog.
     * String.valueOf turns a null message into "null", so the check fails instead of throwing.
     * Only the latest dialog is examined, so if a matching dialog is already the newest, the wait
     * passes at once.
     */
    private static AlertDialog waitForDialog(String message) {
        waitUntil(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && String.valueOf(shadowOf(d).getMessage()).contains(message);
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void homeShowsTheUsersMenuAndOpensEachScreen() throws Exception {
        MainMenu menu = home();
        RecyclerView grid = menu.findViewById(R.id.recyclerViewButton);
        // The grid shows one item per menu_user row of user 1001, so its count must equal that
        // query's row count.
        assertEquals(backend.query("SELECT * FROM menu_user WHERE nrk = '1001'").size(), grid.getAdapter().getItemCount());
        // the fourth entry is mn_id "04", the work orders
        grid.getChildAt(3).findViewById(R.id.img_bn).performClick();
        follow(menu, WOHeader.class);
        // The checklist card is a separate view outside the grid, and it opens Schedule.
        menu.findViewById(R.id.card_view_checklist).performClick();
        follow(menu, Schedule.class);
        // the re-validation keeps the login's project rule (PAN is kept as TWR)
        SessionManager sesi = new SessionManager(menu);
        // The email is stored only after the background re-validation answers, so the test waits
        // for it rather than asserting at once.
        waitUntil(() -> "budi@staff.example".equals(sesi.getEmail()));
        assertEquals("TWR", sesi.getProj());
        // The two static lists must be non-empty and of equal length, so each sample image has a
        // matching type entry.
        assertTrue(SessionManager.sampleImages.size() > 0);
        assertEquals(SessionManager.sampleImages.size(), SessionManager.typeImage.size());
        // the approval entry ("05", fifth) counts the three requests waiting for 1001's approval
        waitUntil(() -> grid.getChildCount() > 4 && "3".equals(((TextView) grid.getChildAt(4).findViewById(R.id.indicator)).getText().toString())
                && grid.getChildAt(4).findViewById(R.id.indicator).getVisibility() == View.VISIBLE);
    }

    @Test
    public void scannedUrlOpensTheBrowserAndOtherTextGoesToTheBackend() throws Exception {
        MainMenu menu = home();
        String code = (String) backend.query("SELECT qr FROM emp WHERE nik = '1003'").get(0).get("qr");
        // The URL is scanned first and employee 1003's stored QR code second; each pass starts the
        // scanner and answers it with RESULT_OK carrying the text.
        for (String scanned : new String[]{"http://mall.example/whats-on", code}) {
            menu.scanQRtext(null);
            Intent scan = shadowOf(menu).getNextStartedActivity();
            shadowOf(menu).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, scanned));
        }
        // Of the two scans, only the URL opens another screen, and that intent is still unconsumed
        // here; it must be a VIEW intent.
        Intent browser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The non-URL code goes to the backend, and the answer shows a dialog naming employee
        // 1003.
        waitForDialog("Andi Pratama");

        // a room booking's attendance code, as its history gives it, records the attendance
        String history;
        // Reads the history straight from the backend over HTTP, as the app would receive it, to
        // get a real booking code.
        try (java.io.InputStream in = new java.net.URL("http://primary.app.example/ws_karyawan/ws_karyawan.asmx/load_history?nrk=1001&jenis=7").openStream()) {
            history = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
        // With (?s) the greedy leading .* spans lines, so the capture is the last kdtrans value
        // starting with BK. If none matches, replaceAll returns the whole text unchanged.
        String booking = history.replaceAll("(?s).*<kdtrans>(BK[^<]*)</kdtrans>.*", "$1");
        menu.scanQRtext(null);
        shadowOf(menu).receiveResult(shadowOf(menu).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, booking));
        waitForDialog("Kehadiran Budi Santoso");
        // Exactly one hr_attend row for this code and user 1001 shows the scan recorded the
        // attendance once.
        assertEquals(1, backend.query("SELECT 1 FROM hr_attend WHERE kode = ? AND nrk = '1001'", booking).size());

        // a code shorter than "http" is looked up too, and a lookup without the server says so
        menu.scanQRtext(null);
        // "ab" has two characters, fewer than the four of "http"; the expected message shows it
        // was looked up and not found.
        shadowOf(menu).receiveResult(shadowOf(menu).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "ab"));
        waitForDialog("Kode QR tidak terdaftar");
        // With the backend stopped, the lookup of a known code must end in the connection message;
        // finally restarts the backend even if the wait fails.
        backend.stop();
        try {
            menu.scanQRtext(null);
            shadowOf(menu).receiveResult(shadowOf(menu).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, code));
            waitForDialog("Koneksi Tidak Stabil");
        } finally {
            startBackend();
        }
    }

    @Test
    public void logoutClearsTheSessionAndGoesToLogin() throws Exception {
        MainMenu menu = home();
        // Logout asks for confirmation first, so the positive button of the newest dialog is
        // pressed.
        shadowOf(menu).clickMenuItem(R.id.acoount_logout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(menu::isFinishing);
        follow(menu, Login.class);
        // The session is read through the application context because the menu has finished; an
        // empty nik means it was cleared.
        assertEquals("", new SessionManager(RuntimeEnvironment.getApplication()).getNik());
    }

    @Test
    public void profileShowsTheUsersCard() throws Exception {
        MainMenu menu = home();
        shadowOf(menu).clickMenuItem(R.id.acoount);
        Profile profile = follow(menu, Profile.class);
        TextView name = profile.findViewById(R.id.profile_name);
        // The profile fills the name asynchronously, so the test waits for the text instead of
        // reading it once.
        waitUntil(() -> name.getText().toString().equals("Budi Santoso"));
    }

    @Test
    public void profileOfADeptWithoutCardColourOpensAgain() throws Exception {
        // HKP is user 1001's department, so the profile loads a department whose card colour is
        // NULL.
        backend.update("UPDATE dept SET card_color = NULL WHERE kddepar = 'HKP'");
        MainMenu menu = home();
        shadowOf(menu).clickMenuItem(R.id.acoount);
        follow(menu, Profile.class);
        SessionManager sesi = new SessionManager(RuntimeEnvironment.getApplication());
        // The job title appearing marks the end of the profile load. The NULL colour is then
        // stored as an empty string.
        waitUntil(() -> sesi.getNamaJab().equals("Supervisor Housekeeping"));
        assertEquals("", sesi.getBackColor());
        // Opening the profile again reads the stored empty colour; this step checks that the
        // screen still starts.
        shadowOf(menu).clickMenuItem(R.id.acoount);
        follow(menu, Profile.class);
    }

    @Test
    public void changedPasswordIsTheOneTheNextLoginNeeds() throws Exception {
        MainMenu menu = home();
        shadowOf(menu).clickMenuItem(R.id.pass);
        ChangePass change = follow(menu, ChangePass.class);
        ((EditText) change.findViewById(R.id.edt_pass_lama)).setText("pass1001");
        ((EditText) change.findViewById(R.id.edt_pass_baru)).setText("baru1001");
        ((EditText) change.findViewById(R.id.edt_pass_ulang)).setText("baru1001");
        // The session password changes only after the change is accepted, hence the wait. The
        // users table must then hold the new password the next login will be checked against.
        change.findViewById(R.id.btn_change_pass).performClick();
        waitUntil(() -> "baru1001".equals(new SessionManager(change).getPass()));
        assertEquals("baru1001", backend.query("SELECT password FROM users WHERE nik = '1001'").get(0).get("password"));
    }

    @Test
    public void updatePromptOnlyForANewerStoreVersion() throws Exception {
        home();
        // With the seeded store version, starting home shows no dialog at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // After the store listing is raised to a newer version, a freshly built MainMenu must show
        // the update prompt.
        backend.update("UPDATE store_listing SET version_name = '2.6.0'");
        Robolectric.buildActivity(MainMenu.class).setup();
        waitForDialog("Versi baru telah tersedia");
    }
}
