/*
 * Drives the board, report detail, MOD, report-by-date, chart, push and inbox screens end to end
 * on Robolectric, checking both the views and the rows of the seeded backend through backend.query
 * and backend.update. Helpers build the common path: fromHome writes the session and clicks a home
 * card, board waits for the first list to render, post inserts a waiting report addressed to HKP,
 * and openTaskPost opens that report from the Task tab. Background work is awaited by polling
 * through waitUntil instead of fixed sleeps. Dialogs are driven through the latest one the shadows
 * recorded.
 */
package obbedex.data.sency.obbedex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Backend;
import obbedex.data.sency.obbedex.Activity.BossActivity;
import obbedex.data.sency.obbedex.Activity.ChartReport;
import obbedex.data.sency.obbedex.Activity.DetailMOD;
import obbedex.data.sency.obbedex.Activity.DetailNotif;
import obbedex.data.sency.obbedex.Activity.GetParking;
import obbedex.data.sency.obbedex.Activity.Inbox;
import obbedex.data.sency.obbedex.Activity.MainMenu;
import obbedex.data.sency.obbedex.Activity.NotificationDetail;
import obbedex.data.sency.obbedex.Activity.RegReportInputMOD;
import obbedex.data.sency.obbedex.Activity.Report;
import obbedex.data.sency.obbedex.Activity.ReportListlByDate;
import obbedex.data.sency.obbedex.Database.SecureOpenHelper;
import obbedex.data.sency.obbedex.Service.MyFirebaseMessagingService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BoardTest extends AppTest {

    /**
     * loggedIn() is called for its effect on the session before MainMenu is built; its return
     * value is not needed here.
     */
    private static <T extends Activity> T fromHome(int card, Class<T> screen) {
        loggedIn();
        SecureOpenHelper db = new SecureOpenHelper(RuntimeEnvironment.getApplication());
        // A category is added only when HKP has none, so a second call in one test adds no
        // duplicate. The acknowledge picker's first row, with id "1", comes from here.
        if (db.ListCategory("HKP").isEmpty()) db.insertParamLoad("1", "Kebersihan", "Housekeeping", "HKP");
        MainMenu home = Robolectric.buildActivity(MainMenu.class).setup().get();
        home.findViewById(card).performClick();
        // follow skips any other intent the home screen queued and fails the test when none
        // targets the requested screen.
        return follow(home, screen);
    }

    /** Text of a shown row's view, null while the list does not show that row. */
    private static String row(RecyclerView rv, int position, int id) {
        // This returns null until the row is laid out, which is why callers poll rather than read
        // once.
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        return h == null ? null : String.valueOf(((TextView) h.itemView.findViewById(id)).getText());
    }

    private static void waitRow(RecyclerView rv, int position, int id, String text) {
        // waitUntil advances the main looper each round, so an adapter update posted from a
        // background task gets applied. text.equals also copes with the null of a row that is not
        // shown.
        waitUntil(() -> text.equals(row(rv, position, id)));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Object db(String sql, Object... args) throws Exception {
        List<Map<String, Object>> r = backend.query(sql, args);
        // Returns the first column of the first row, or null when nothing matches; tests use the
        // null to prove a deletion or to poll for a row. Each query here selects one column, so
        // the first value is that column's value.
        return r.isEmpty() ? null : r.get(0).values().iterator().next();
    }

    /** Presses a dialog button; its click runs on the main looper. */
    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // The click handler runs on the main looper; idling lets it finish and show any follow-up
        // dialog before the caller reads latestAlert().
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static AlertDialog latestAlert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void waitAlert(AlertDialog before) {
        // An earlier dialog can still be the latest one; requiring a different, showing object
        // means only a newly opened alert ends the wait.
        waitUntil(() -> latestAlert() != null && latestAlert() != before && latestAlert().isShowing());
    }

    /** The board from the home card, once its first list (MOD Finding: none for HKP in the seed) is shown. */
    private static BossActivity board() {
        BossActivity boss = fromHome(R.id.card_view_boss, BossActivity.class);
        // Waiting on this row makes sure the board's first load has finished before a test
        // switches tabs, so a late reply cannot overwrite the list the test checks.
        waitRow(boss.findViewById(R.id.blog_list), 0, R.id.ket_tv, "Data Tidak Ada");
        return boss;
    }

    private static void post(String id, String lokasi, String note, String user, String from) throws Exception {
        // Every post inserted here goes to HKP in project PAN with type and kd_tbl '1', progress
        // Waiting and no acknowledgement. The caller chooses the id, location, note, poster and
        // sending dept.
        backend.update("INSERT INTO post (id, lokasi, waktu, note, user_post, from_dept, to_dept, proj, type, kd_tbl, prog, ack, ack_by, remark_time)"
                + " VALUES (?, ?, LOCALTIMESTAMP, ?, ?, ?, 'HKP', 'PAN', '1', '1', 'Waiting', '-', '-', LOCALTIMESTAMP)", id, lokasi, note, user, from);
    }

    /** The board's Task tab (waiting posts to the user's dept), opened on its newest row. */
    private static DetailNotif openTaskPost(String lokasi) {
        BossActivity boss = board();
        RecyclerView rv = boss.findViewById(R.id.blog_list);
        ((TabLayout) boss.findViewById(R.id.tabpost)).getTabAt(2).select();
        // Position 0 holds the newest row, so waiting for the given location there also confirms
        // that the freshly inserted post is listed first.
        waitRow(rv, 0, R.id.sch_desc_name, lokasi);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The detail start is queued only after main-looper work; waiting first keeps follow from
        // failing on an empty intent queue.
        waitUntil(() -> shadowOf(boss).peekNextStartedActivity() != null);
        return follow(boss, DetailNotif.class);
    }

    @Test
    public void boardTabsFiltersSearchAndDrawer() {
        // the board's check of the session sends the password in the form body, not in the address
        List<String> checks = new ArrayList<>();
        // Overrides the session-check route for this test. Each call records its HTTP method and
        // pass value, and the reply is one parameter_data row for user 1001, active in HKP.
        backend.route("/ws_secure/secure2.asmx/get_login_check", r -> {
            checks.add(r.method + " " + r.get("pass"));
            return Backend.xml("parameter_data", Backend.row("NRK", "1001", "nama", "Budi Santoso", "project", "TWR",
                    "aktif", "YES", "KdDepar", "HKP", "email", "", "versi_android", ""));
        });
        BossActivity boss = board();
        // Needs at least one check, and every check must be a POST carrying the password that
        // loggedIn() stored.
        assertTrue(!checks.isEmpty() && checks.stream().allMatch("POST pass1001"::equals));
        RecyclerView rv = boss.findViewById(R.id.blog_list);
        TabLayout tabs = boss.findViewById(R.id.tabpost);
        // Tab 4 combined with the prog menu filter lists the seed's non-MOD finding first.
        tabs.getTabAt(4).select();
        shadowOf(boss).clickMenuItem(R.id.prog);
        waitRow(rv, 0, R.id.ket_tv, "- NON MOD - Lampu parkir B1 mati");
        tabs.getTabAt(2).select();
        shadowOf(boss).clickMenuItem(R.id.all_status);
        shadowOf(boss).clickMenuItem(R.id.search);
        EditText search = boss.getSupportActionBar().getCustomView().findViewById(R.id.edtSearch);
        search.setText("basah");
        // Firing IME_ACTION_SEARCH on the action bar's field runs the search the way the keyboard
        // key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitRow(rv, 0, R.id.sch_desc_name, "Lobby Tower A");
        // Exactly one post in the seed matches "basah".
        assertEquals(1, rv.getAdapter().getItemCount());
        // Tab 7 shows no list; it starts Inbox with st_inbox set to inbox_boss.
        tabs.getTabAt(7).select();
        Intent inbox = shadowOf(boss).getNextStartedActivity();
        assertEquals(Inbox.class.getName(), inbox.getComponent().getClassName());
        assertEquals("inbox_boss", inbox.getStringExtra("st_inbox"));
        ((com.google.android.material.navigation.NavigationView) boss.findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(R.id.nav_chart_mod, 0);
        // The drawer item opens the chart screen.
        assertEquals(ChartReport.class.getName(), shadowOf(boss).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void postDetailAckProgressCommentAndTellThePoster() throws Exception {
        // Posted by 1003 from EGD, so the logged-in user 1001 is not the poster and only the task
        // actions apply.
        post("100320990101000000", "Tangga Darurat", "Tangga kotor", "1003", "EGD");
        DetailNotif detail = openTaskPost("Tangga Darurat");
        // The label prefixes the note with "Note : ", which is stripped before comparing.
        assertEquals("Tangga kotor", text(detail, R.id.tv_mod_fu).replace("Note : ", ""));
        // The comment list gets its adapter once the detail's load has returned; the acknowledge
        // step waits for it.
        waitUntil(() -> ((ListView) detail.findViewById(R.id.lv_comment)).getAdapter() != null);
        // acknowledge: no category yet, so the picker opens; picking one sends update_Ack
        detail.findViewById(R.id.btn_dt_ack).performClick();
        // The category picker is a plain Dialog rather than an AlertDialog, so it is read through
        // ShadowDialog.
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView categories = picker.findViewById(R.id.lv_category);
        // A ListView creates no child views until laid out; populateItems builds them so that
        // getChildAt(0) is not null.
        shadowOf(categories).populateItems();
        categories.getChildAt(0).findViewById(R.id.param_tv_row).performClick();
        // The acknowledge button hides only after the update_Ack reply is handled, so the database
        // checks below see the stored row.
        waitUntil(() -> detail.findViewById(R.id.btn_dt_ack).getVisibility() == View.GONE);
        assertEquals("Budi Santoso", db("SELECT ack_by FROM post WHERE id = '100320990101000000'"));
        // cat holds the id of the first category, "1", which fromHome inserted.
        assertEquals("1", db("SELECT cat FROM post WHERE id = '100320990101000000'"));
        // progress: On Progress, which tells the poster (1003)
        detail.findViewById(R.id.btn_dt_prog).performClick();
        AlertDialog progress = latestAlert();
        // The positive answer is On Progress.
        press(progress, DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> text(detail, R.id.tv_dt_prog).equals("On Progress"));
        assertEquals("On Progress", db("SELECT prog FROM post WHERE id = '100320990101000000'"));
        // The push row may be written after the label changes, so it is polled. The checked
        // exception is rethrown because BooleanSupplier cannot throw one.
        waitUntil(() -> {
            try {
                return db("SELECT nik_to FROM push_notif WHERE pesan LIKE '%On Progress%'") != null;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // The notification goes to the post's poster, 1003.
        assertEquals("1003", db("SELECT nik_to FROM push_notif WHERE pesan LIKE '%On Progress%'"));
        // comment
        detail.findViewById(R.id.btn_dt_comment).performClick();
        AlertDialog note = latestAlert();
        ((EditText) note.findViewById(R.id.edtAddNote)).setText("Sudah dipel");
        press(note, DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> ((ListView) detail.findViewById(R.id.lv_comment)).getCount() == 1);
        // Comments hang off the post's idtrans rather than its id, hence the join.
        assertEquals("Sudah dipel", db("SELECT c.comment FROM post_comment c JOIN post p ON p.idtrans = c.idtrans WHERE p.id = '100320990101000000'"));
        // done without a picture
        detail.findViewById(R.id.btn_dt_prog).performClick();
        // Two negative answers: the first declines On Progress, the second declines a picture,
        // which sets Done with no photo.
        press(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
        press(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
        // Without a photo the label reads "Done (" with a space; the photo path below expects
        // "Done(" without one.
        waitUntil(() -> text(detail, R.id.tv_dt_prog).startsWith("Done ("));
        assertEquals("Done", db("SELECT prog FROM post WHERE id = '100320990101000000'"));
    }

    @Test
    public void doneWithAPhotoShowsTheTimeOfTheAnswer() throws Exception {
        post("100320990101000001", "Toilet Lobby", "Wastafel mampet", "1003", "EGD");
        // Stored as already acknowledged, so the progress button goes straight to the progress
        // dialogs.
        backend.update("UPDATE post SET ack = 'Y', ack_by = 'Budi Santoso' WHERE id = '100320990101000001'");
        DetailNotif detail = openTaskPost("Toilet Lobby");
        // the camera: refused, none is opened; allowed, it is
        detail.findViewById(R.id.btn_dt_prog).performClick();
        // Not On Progress, then with a picture, then from the camera, which asks for permissions.
        press(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
        press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        String[] asked = shadowOf(detail).getLastRequestedPermission().requestedPermissions;
        int granted = android.content.pm.PackageManager.PERMISSION_GRANTED, denied = android.content.pm.PackageManager.PERMISSION_DENIED;
        // Request code 1 with the second permission denied must not start a capture; granting both
        // then must.
        detail.onRequestPermissionsResult(1, asked, new int[]{granted, denied});
        Intent next = shadowOf(detail).peekNextStartedActivity();
        // Only a capture intent fails here; another queued intent, or none, passes.
        assertFalse(next != null && android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(next.getAction()));
        detail.onRequestPermissionsResult(1, asked, new int[]{granted, granted});
        // getNextStartedActivity removes the capture intent, so the gallery intent below is the
        // next one started.
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(detail).getNextStartedActivity().getAction());
        // the gallery
        detail.findViewById(R.id.btn_dt_prog).performClick();
        press(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
        press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        // The negative answer on the source choice picks the gallery.
        press(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
        // Returns a file Uri to a gray JPEG that AppTest.photo wrote, as a gallery would.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo("done.jpg", android.graphics.Color.GRAY))));
        press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> text(detail, R.id.tv_dt_prog).startsWith("Done("));
        // The expected time is read from the stored prog_time at minute precision, so the check
        // does not depend on the test's clock.
        Object time = db("SELECT FORMATDATETIME(prog_time, 'yyyy-MM-dd HH:mm') FROM post WHERE id = '100320990101000001'");
        assertEquals("Done(" + time + ")", text(detail, R.id.tv_dt_prog));
        // The acknowledgement time label shows the same time in parentheses.
        assertEquals(" (" + time + ")", text(detail, R.id.tv_dt_acktime));
    }

    @Test
    public void ownPostEditDeleteAndChangeToMod() throws Exception {
        // Posted by 1001, the logged-in user, so the delete and edit controls are shown.
        post("100120990101000000", "Ruang Rapat", "Kaca pecah", "1001", "HKP");
        DetailNotif detail = openTaskPost("Ruang Rapat");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_delete_post).getVisibility());
        detail.findViewById(R.id.btn_dt_editnote).performClick();
        AlertDialog edit = latestAlert();
        ((EditText) edit.findViewById(R.id.edtAddNote)).setText("Kaca pecah lantai 1");
        press(edit, DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> text(detail, R.id.tv_mod_fu).contains("Kaca pecah lantai 1"));
        // Changing to MOD takes two confirmations, after which the detail screen closes.
        detail.findViewById(R.id.tv_chgnge_to_mod).performClick();
        press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        waitUntil(detail::isFinishing);
        // After the change the post has kd_tbl 4 and mod_type 1.
        assertEquals("4", db("SELECT kd_tbl FROM post WHERE id = '100120990101000000'"));
        assertEquals("1", db("SELECT mod_type FROM post WHERE id = '100120990101000000'"));
        // Resetting kd_tbl to 1 puts the post back on the Task tab so it can be opened again.
        backend.update("UPDATE post SET kd_tbl = '1' WHERE id = '100120990101000000'");
        DetailNotif again = openTaskPost("Ruang Rapat");
        // the board and the post opened again show the edited note
        assertEquals("Kaca pecah lantai 1", text(again, R.id.tv_mod_fu).replace("Note : ", ""));
        again.findViewById(R.id.tv_delete_post).performClick();
        press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        waitUntil(again::isFinishing);
        // A null idtrans means the row is gone.
        assertNull(db("SELECT idtrans FROM post WHERE id = '100120990101000000'"));
    }

    @Test
    public void towerEngineerSetsProgressOnAnApartmentReportAfterAcknowledgingIt() throws Exception {
        // Switches the session to EGD. That dept has no category in the local table, so one is
        // added, since fromHome is not used.
        loggedIn().setDept("EGD");
        new SecureOpenHelper(RuntimeEnvironment.getApplication()).insertParamLoad("2", "Listrik", "Engineering", "EGD");
        // Addressed to EGD in project APT, so the EGD session is the receiving dept.
        backend.update("INSERT INTO post (id, lokasi, waktu, note, user_post, from_dept, to_dept, proj, type, kd_tbl, prog, ack, ack_by, remark_time)"
                + " VALUES ('100320990101000003', 'Unit 1203', LOCALTIMESTAMP, 'AC mati', '1003', 'HKP', 'EGD', 'APT', '1', '1', 'Waiting', '-', '-', LOCALTIMESTAMP)");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), obbedex.data.sency.obbedex.LoadDetailReport.class).putExtra("idchecked", "100320990101000003");
        // The loader fetches the post named by idchecked and then starts DetailNotif; the test
        // waits for that start.
        obbedex.data.sency.obbedex.LoadDetailReport loader = Robolectric.buildActivity(obbedex.data.sency.obbedex.LoadDetailReport.class, open).setup().get();
        waitUntil(() -> shadowOf(loader).peekNextStartedActivity() != null);
        DetailNotif detail = follow(loader, DetailNotif.class);
        detail.findViewById(R.id.btn_dt_ack).performClick();
        ListView categories = ShadowDialog.getLatestDialog().findViewById(R.id.lv_category);
        shadowOf(categories).populateItems();
        categories.getChildAt(0).findViewById(R.id.param_tv_row).performClick();
        waitUntil(() -> detail.findViewById(R.id.btn_dt_ack).getVisibility() == View.GONE);
        // The alert seen before the click is kept, so the check below proves that a new dialog
        // opened.
        AlertDialog before = latestAlert();
        detail.findViewById(R.id.btn_dt_prog).performClick();
        assertTrue(latestAlert() != before);
        // Right after acknowledging, the progress button asks for progress instead of refusing.
        assertEquals("Set Progress", String.valueOf(shadowOf(latestAlert()).getMessage()));
    }

    @Test
    public void changeToModAndDeleteWithoutTheServerSayWhy() throws Exception {
        post("100120990101000001", "Gudang", "Pintu rusak", "1001", "HKP");
        DetailNotif detail = openTaskPost("Gudang");
        // With the backend down every request fails. The finally block restarts it with a fresh
        // seed, so the @After stop has a running backend.
        backend.stop();
        try {
            detail.findViewById(R.id.tv_chgnge_to_mod).performClick();
            press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
            press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
            // The failure reaches the user as a toast containing the exception text.
            waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Exception"));
            // A failed change leaves the detail open.
            assertFalse(detail.isFinishing());
            // The toast is cleared so the delete check cannot pass on this one.
            ShadowToast.reset();
            detail.findViewById(R.id.tv_delete_post).performClick();
            press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
            // The dialog shown while deleting must close on failure; the test waits for that
            // before reading the toast.
            Dialog deleting = ShadowDialog.getLatestDialog();
            waitUntil(() -> !deleting.isShowing());
            assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Exception"));
            assertFalse(detail.isFinishing());
        } finally {
            startBackend();
        }
    }

    @Test
    public void progressNeedsTheReportsDeptAndFailedRepliesShowAnError() throws Exception {
        // post 2 goes to EGD: an HKP user may neither acknowledge nor set its progress
        loggedIn();
        Intent other = new Intent(RuntimeEnvironment.getApplication(), obbedex.data.sency.obbedex.LoadDetailReport.class);
        // Seed post "2" is addressed to EGD.
        other.putExtra("idchecked", "2");
        obbedex.data.sency.obbedex.LoadDetailReport loader = Robolectric.buildActivity(obbedex.data.sency.obbedex.LoadDetailReport.class, other).setup().get();
        waitUntil(() -> shadowOf(loader).peekNextStartedActivity() != null);
        DetailNotif egd = follow(loader, DetailNotif.class);
        assertEquals(View.GONE, egd.findViewById(R.id.btn_dt_ack).getVisibility());
        egd.findViewById(R.id.btn_dt_prog).performClick();
        // Progress is refused with a toast, and nothing is sent.
        assertEquals("Bukan Otoritas Anda", ShadowToast.getTextOfLatestToast());
        // an empty comment is refused: the raw reply is shown
        egd.findViewById(R.id.btn_dt_comment).performClick();
        AlertDialog note = latestAlert();
        // Pressing OK with an empty note still sends a request; the refusal comes back from the
        // server.
        press(note, DialogInterface.BUTTON_POSITIVE);
        waitAlert(note);
        // The alert shows the raw reply, which contains "N</string>".
        assertTrue(String.valueOf(shadowOf(latestAlert()).getMessage()).contains("N</string>"));
        // a report that cannot be loaded is said to be missing, without a crash
        loggedIn().setLink("http://127.0.0.1:9");
        // The same intent as above, so only the failing link differs.
        obbedex.data.sency.obbedex.LoadDetailReport lost = Robolectric.buildActivity(obbedex.data.sency.obbedex.LoadDetailReport.class, other).setup().get();
        waitUntil(lost::isFinishing);
        // The loader finishes itself with a toast rather than opening an empty detail.
        assertEquals("Post NOT Exist", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void modRowOpensModDetailWithFollowUpAndCategory() {
        BossActivity boss = board();
        RecyclerView rv = boss.findViewById(R.id.blog_list);
        TabLayout tabs = boss.findViewById(R.id.tabpost);
        // Tab 3 lists MOD reports.
        tabs.getTabAt(3).select();
        waitRow(rv, 0, R.id.ket_tv, "MOD2 Pagar kolam longgar");
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The row click passes the follow-up and category as extras, which DetailMOD shows.
        Intent open = shadowOf(boss).getNextStartedActivity();
        assertEquals("Sudah dikencangkan", open.getStringExtra("futext"));
        assertEquals("Sipil", open.getStringExtra("prog_cat"));
        DetailMOD mod = Robolectric.buildActivity(DetailMOD.class, open).setup().get();
        // The text is filled after a load, so it is polled for the type line before the other
        // lines are checked.
        waitUntil(() -> text(mod, R.id.tv_modtrans).contains("Jenis : MOD2"));
        assertTrue(text(mod, R.id.tv_modtrans).contains("Follow Up : Sudah dikencangkan"));
        assertTrue(text(mod, R.id.tv_modtrans).contains("Kategori : Sipil"));
    }

    @Test
    public void sendModReportToTheChosenRecipient() throws Exception {
        BossActivity boss = board();
        ((TabLayout) boss.findViewById(R.id.tabpost)).getTabAt(6).select();
        // Tab 6 starts the MOD report form instead of showing a list.
        RegReportInputMOD form = follow(boss, RegReportInputMOD.class);
        form.findViewById(R.id.btn_reg_send).performClick();
        // An empty type is refused before any recipient dialog.
        assertEquals("Please Insert MOD Type", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.inpu_mod_type2)).setText("4");
        // A type of 4 passes this first check; it is rejected only after a recipient has been
        // chosen and confirmed.
        form.findViewById(R.id.btn_reg_send).performClick();
        shadowOf(latestAlert()).clickOnItem(0);
        press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Invalid MOD Type", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.inpu_mod_type2)).setText("1");
        ((EditText) form.findViewById(R.id.tv_rep_parking2)).setText("B1 penuh jam 10");
        // The info control is clicked before sending; the stored row is checked for category 'I'
        // below.
        form.findViewById(R.id.info).performClick();
        form.findViewById(R.id.btn_reg_send).performClick();
        shadowOf(latestAlert()).clickOnItem(0);
        press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        // A successful send closes the form.
        waitUntil(form::isFinishing);
        assertEquals("MOD Report Has Been Sent to mod@reports.example", ShadowToast.getTextOfLatestToast());
        // The stored parking text must match, for user 1001, the first recipient and category 'I'.
        assertEquals("B1 penuh jam 10", db("SELECT report_parking FROM mod_report WHERE nrk = '1001' AND to_mail = 'mod@reports.example' AND category = 'I'"));
    }

    @Test
    public void reportByDateFilterRowAndCsvMail() throws Exception {
        loggedIn();
        Report report = Robolectric.buildActivity(Report.class).setup().get();
        report.findViewById(R.id.btn_tglawal).performClick();
        // The start-date button opens a DatePickerDialog, set here to a week ago so the seed's
        // recent posts fall in range.
        android.app.DatePickerDialog from = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        java.util.Calendar weekAgo = java.util.Calendar.getInstance();
        weekAgo.add(java.util.Calendar.DAY_OF_MONTH, -7);
        from.updateDate(weekAgo.get(java.util.Calendar.YEAR), weekAgo.get(java.util.Calendar.MONTH), weekAgo.get(java.util.Calendar.DAY_OF_MONTH));
        press(from, DialogInterface.BUTTON_POSITIVE);
        report.findViewById(R.id.btn_cari_rep).performClick();
        ListView rows = report.findViewById(R.id.lv_rep);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        Spinner status = report.findViewById(R.id.sp_status);
        // Status entry 4 matches none of the found rows and entry 0 matches some, so the list
        // empties and then fills again.
        status.setSelection(4);
        waitUntil(() -> rows.getAdapter().getCount() == 0);
        status.setSelection(0);
        waitUntil(() -> rows.getAdapter().getCount() > 0);
        // A row click opens the by-date list.
        shadowOf(rows).performItemClick(0);
        Intent byDate = shadowOf(report).getNextStartedActivity();
        assertEquals(ReportListlByDate.class.getName(), byDate.getComponent().getClassName());
        report.findViewById(R.id.tbn_rep_kirim).performClick();
        // The permission result is fed directly with empty arrays for request code 1, which is
        // enough for the send to go on.
        report.onRequestPermissionsResult(1, new String[0], new int[0]);
        Intent chooser = shadowOf(report).getNextStartedActivity();
        // The chooser carries the mail intent in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The attachment is a content Uri, served through FileProvider rather than as a raw file
        // path.
        assertEquals("content", files.get(0).getScheme());
        // The file name is the Uri's last segment, under OOS_Report in the app's external files
        // folder.
        String csv = new String(java.nio.file.Files.readAllBytes(new java.io.File(report.getExternalFilesDir(null),
                "OOS_Report/" + files.get(0).getLastPathSegment()).toPath()));
        // The CSV starts with a semicolon-separated header.
        assertTrue(csv.startsWith("Lokasi; Waktu; User; Note; Status"));
        assertTrue(csv, csv.contains("Lobby Tower A"));
    }

    @Test
    public void chartImageForTheDateRangeAndParking() throws Exception {
        ChartReport chart = fromHome(R.id.card_view_chart, ChartReport.class);
        Spinner kinds = chart.findViewById(R.id.spJenisReport);
        // The report-kind spinner fills from a load; four kinds are expected.
        waitUntil(() -> kinds.getAdapter() != null && kinds.getAdapter().getCount() == 4);
        chart.findViewById(R.id.btn_type_report).performClick();
        RecyclerView images = chart.findViewById(R.id.recycler);
        // The first kind yields exactly one chart image.
        waitUntil(() -> images.getAdapter() != null && images.getAdapter().getItemCount() == 1);
        // a chart that comes back without rows shows none, not the previous chart
        backend.update("DELETE FROM chart_access WHERE nrk = '1001' AND idchart = '2'");
        kinds.setSelection(1);
        chart.findViewById(R.id.btn_type_report).performClick();
        waitUntil(() -> images.getAdapter().getItemCount() == 0);
        // Kind 3 opens the parking screen instead of drawing a chart.
        kinds.setSelection(3);
        chart.findViewById(R.id.btn_type_report).performClick();
        GetParking parking = follow(chart, GetParking.class);
        RecyclerView areas = parking.findViewById(R.id.recyclerViewPark);
        waitRow(areas, 0, R.id.p_name, "Basement 1");
        // Row 0 shows 68 as available.
        assertEquals("68", row(areas, 0, R.id.txt_Av));
    }

    @Test
    public void pushIsStoredShownAndOpensItsScreen() {
        // Notifications switched on in the session.
        loggedIn().setNotif(true);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // setupService creates the service so that onMessageReceived can be called directly.
        MyFirebaseMessagingService fcm = Robolectric.setupService(MyFirebaseMessagingService.class);
        // a blast message: the notification opens NotificationDetail, which loads the message
        fcm.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("title", "Simulasi Evakuasi").addData("body", "Kamis")
                .addData("click_action", "notif_blast").addData("idtrans", "1").build());
        Intent blast = tapIntent(nm);
        assertEquals(NotificationDetail.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(blast, 0).activityInfo.name);
        NotificationDetail msg = Robolectric.buildActivity(NotificationDetail.class, blast).setup().get();
        waitUntil(() -> text(msg, R.id.konten).startsWith("Simulasi evakuasi gedung"));
        // a report message: its loader opens the report, also after a newer report came
        fcm.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("title", "Laporan baru").addData("body", "Lampu mati")
                .addData("click_action", "notif_report").addData("idtrans", "2").build());
        // This notification is read under the id that SessionManager.messagecount holds now,
        // before the next message. Its PendingIntent is checked after a newer report has arrived.
        android.app.Notification older = shadowOf(nm).getNotification(obbedex.data.sency.obbedex.Helper.SessionManager.messagecount);
        fcm.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("title", "Laporan baru").addData("body", "Lampu mati")
                .addData("click_action", "notif_report").addData("idtrans", "3").build());
        // The newest notification carries idtrans 3.
        assertEquals("3", tapIntent(nm).getStringExtra("idtrans"));
        // The saved intent is copied before it is resolved and used to build the loader.
        Intent tap = new Intent(shadowOf(older.contentIntent).getSavedIntents()[0]);
        assertEquals(obbedex.data.sency.obbedex.LoadDetailReportNotif.class.getName(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(tap, 0).activityInfo.name);
        obbedex.data.sency.obbedex.LoadDetailReportNotif loader = Robolectric.buildActivity(obbedex.data.sency.obbedex.LoadDetailReportNotif.class, tap).setup().get();
        waitUntil(() -> shadowOf(loader).peekNextStartedActivity() != null);
        DetailNotif detail = follow(loader, DetailNotif.class);
        assertEquals("Basement 1 Parking", text(detail, R.id.tv_dt_lokasi));
        // with notifications off, a message is stored but not shown
        int shown = shadowOf(nm).size();
        loggedIn().setNotif(false);
        fcm.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("title", "Info").addData("body", "Rapat")
                .addData("click_action", "notif_blast").addData("idtrans", "9").build());
        // With notifications off, nothing new is shown.
        assertEquals(shown, shadowOf(nm).size());
        SecureOpenHelper db = new SecureOpenHelper(RuntimeEnvironment.getApplication());
        // Each message is still stored. Report messages go to the BOSS inbox; the blast messages,
        // idtrans 1 and 9, go to KARYAWAN.
        assertEquals("Lampu mati", db.ListInbox("BOSS").get(0).getCheckingStatus());
        assertEquals(2, db.ListInbox("KARYAWAN").size());
        // a message without a click_action is shown too
        loggedIn().setNotif(true);
        // A message with no click_action still gets a notification.
        fcm.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("title", "Info").addData("body", "Lift servis")
                .addData("idtrans", "10").build());
        assertEquals("10", tapIntent(nm).getStringExtra("idtrans"));
    }

    /** The intent of the message notification posted last. */
    private static Intent tapIntent(NotificationManager nm) {
        // Reads the notification under the id that SessionManager.messagecount holds at call time.
        android.app.Notification n = shadowOf(nm).getNotification(obbedex.data.sency.obbedex.Helper.SessionManager.messagecount);
        return new Intent(shadowOf(n.contentIntent).getSavedIntents()[0]);
    }

    @Test
    public void inboxListsStoredMessagesAndOpensOne() {
        SecureOpenHelper db = new SecureOpenHelper(RuntimeEnvironment.getApplication());
        // A stored report message that has not been read yet.
        db.insertNotif("1", "", "2024-01-05 10:00:00", "", "Laporan baru", "Lantai basah", "", "", "", "notif_report", "-");
        Inbox inbox = fromHome(R.id.card_view_inbox, Inbox.class);
        // The inbox opened from home shows its empty view, since the only stored message is a
        // report.
        assertTrue(inbox.findViewById(R.id.tv_inbox_empty).getVisibility() == View.VISIBLE);
        inbox.finish();
        // inbox_boss selects the report inbox.
        Intent boss = new Intent(RuntimeEnvironment.getApplication(), Inbox.class).putExtra("st_inbox", "inbox_boss");
        Inbox reports = Robolectric.buildActivity(Inbox.class, boss).setup().get();
        RecyclerView rv = reports.findViewById(R.id.inbox_list);
        waitRow(rv, 0, R.id.stat_judul, "Laporan baru");
        // The title counts the listed messages.
        assertEquals("Inbox (1)", reports.getTitle().toString());
        // An unread message is marked "Baru".
        assertEquals("Baru", row(rv, 0, R.id.stat_baca_tv));
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(reports).getNextStartedActivity();
        // Opening a row starts an intent with the message's click_action as its action and idtrans
        // as an extra.
        assertEquals("notif_report", open.getAction());
        assertEquals("1", open.getStringExtra("idtrans"));
        // Opening the message marks it "(R)" in the local store.
        assertEquals("(R)", db.ListInbox("BOSS").get(0).getCheckingUpload());
    }
}
