/*
 * Drives the portal's home, info, form, approval, training, birthday-card and event screens
 * through Robolectric, checking what each screen shows and what the backend stores. Every test
 * starts logged in and ends by idling the main looper. Screens are reached by clicking as a user
 * would, and each started activity is opened once it has been started. The row helpers force a
 * layout so RecyclerView rows are bound, and they flatten the visible text into "|"-separated
 * lines for assertions. The date, time and dialog helpers idle around each click so posted work
 * runs in order.
 */
package obbedex.data.sency.obbedex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import obbedex.data.sency.obbedex.Activity.BirthdayCard;
import obbedex.data.sency.obbedex.Activity.BirthdayImage;
import obbedex.data.sency.obbedex.Activity.DetailEvent;
import obbedex.data.sency.obbedex.Activity.MainMenu;
import obbedex.data.sency.obbedex.Activity.ParkingHistory;
import obbedex.data.sency.obbedex.Activity.Pelatihan;
import obbedex.data.sency.obbedex.Activity.PortalApproval;
import obbedex.data.sency.obbedex.Activity.PortalFormulir;
import obbedex.data.sency.obbedex.Activity.PortalFormulirHistory;
import obbedex.data.sency.obbedex.Activity.PortalHRHome;
import obbedex.data.sency.obbedex.Activity.PortalHRInfo;
import obbedex.data.sency.obbedex.Activity.Profile;
import obbedex.data.sency.obbedex.Activity.ZoomImage;
import obbedex.data.sency.obbedex.Adapter.InfoMenuAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PortalTest extends AppTest {

    @Before
    public void login() {
        // Each test builds its screens after this, so all of them see the logged-in session.
        loggedIn();
    }

    /** Runs what the last clicks posted (ButterKnife's click debouncing waits for it). */
    @After
    public void settle() {
        idle();
    }

    /** All texts shown under a view, joined by "|". */
    private static String texts(View v) {
        // Empty or hidden TextViews add nothing, and newlines become spaces so each row stays on
        // one line in rows(). For example, a row showing "Leave" and then "Joko Widodo" yields
        // "Leave|Joko Widodo|".
        if (v instanceof TextView) return ((TextView) v).getText().length() == 0 || v.getVisibility() != View.VISIBLE ? "" : ((TextView) v).getText().toString().replace('\n', ' ') + "|";
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    /** The bound row of a list, once the list holds more than pos rows. */
    private static View row(RecyclerView rv, int pos) {
        // Waits for the adapter to hold more than pos items, then measures and lays out the list
        // at 1080 by 6000 pixels so holders are bound. Only positions laid out inside that height
        // have a view holder.
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > pos);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String rows(RecyclerView rv, int count) {
        // Waits until the adapter holds exactly count items, then writes one line per row, each
        // ending in "\n".
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < count; i++) s.append(texts(row(rv, i))).append("\n");
        return s.toString();
    }

    /** Opens the screen of that class once the activity has started it. */
    private static <T extends Activity> T open(Activity from, Class<T> cls) {
        // follow is called only after the activity has started something, because building the
        // target needs the started intent.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return follow(from, cls);
    }

    private static Intent started(Activity from) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        // Unlike open, this consumes the started intent and returns it, for checks on its extras
        // or component.
        return shadowOf(from).getNextStartedActivity();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickDialog(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog may be a framework AlertDialog or an AppCompat one, and the two
        // classes' getButton methods are separate, hence the cast on each branch.
        if (d instanceof AlertDialog) ((AlertDialog) d).getButton(which).performClick();
        else ((androidx.appcompat.app.AlertDialog) d).getButton(which).performClick();
        idle();
    }

    private static void pickDate(Activity a, int id, Calendar day) {
        // Idling first runs clicks posted earlier, so this click is not lost to debouncing.
        idle();
        a.findViewById(id).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, as DatePickerDialog.updateDate expects, so the month
        // passes through unchanged.
        d.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void pickTime(Activity a, int id, int hour, int minute) {
        idle();
        a.findViewById(id).performClick();
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hours are on the 24-hour clock; for example, 9 and 5 make the field read "Jam awal
        // 09:05".
        d.updateTime(hour, minute);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static Calendar day(int plus) {
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls across month and year ends, so day(10) near a month end lands in the
        // next month.
        c.add(Calendar.DAY_OF_MONTH, plus);
        return c;
    }

    private static MainMenu home() {
        return Robolectric.buildActivity(MainMenu.class).setup().get();
    }

    private PortalHRHome portal() {
        MainMenu menu = home();
        menu.findViewById(R.id.card_view_portal).performClick();
        return open(menu, PortalHRHome.class);
    }

    private PortalHRHome portalTab(int item) {
        PortalHRHome portal = portal();
        ((BottomNavigationView) portal.findViewById(R.id.default_bottom_navigation)).setSelectedItemId(item);
        // The Info tab's menu holds 6 items and the others 14. Waiting for an InfoMenuAdapter with
        // that count keeps the previous tab's adapter from being taken for the new one.
        int size = item == R.id.action_info ? 6 : 14;
        waitUntil(() -> ((RecyclerView) portal.findViewById(R.id.sectioned_recycler_view)).getAdapter() instanceof InfoMenuAdapter
                && ((RecyclerView) portal.findViewById(R.id.sectioned_recycler_view)).getAdapter().getItemCount() == size);
        return portal;
    }

    /** The form's history screen from the portal's Form tab, row pos of its menu. */
    private PortalFormulirHistory history(int pos) {
        PortalHRHome portal = portalTab(R.id.action_form);
        // pos indexes the Form tab's menu; the tests use 13 for trainings and 7 for bookings.
        row(portal.findViewById(R.id.sectioned_recycler_view), pos).performClick();
        return open(portal, PortalFormulirHistory.class);
    }

    /** A new request of the form at row pos of the Form tab, its lists loaded. */
    private PortalFormulir form(int pos) {
        PortalFormulirHistory history = history(pos);
        history.findViewById(R.id.fab_history).performClick();
        PortalFormulir form = open(history, PortalFormulir.class);
        // Passes once there is no dialog or the latest one is hidden, so the form's loading dialog
        // has gone before fields are used.
        waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        return form;
    }

    private static void post(PortalFormulir form) {
        // Sending is the toolbar's post menu item rather than a button in the layout.
        shadowOf(form).clickMenuItem(R.id.post);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Checked exceptions from the query are wrapped, so count can be used inside waitUntil
     * lambdas.
     */
    private static int count(String sql, Object... p) {
        try {
            return backend.query(sql, p).size();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // ---- jobs ----

    @Test
    public void portalHomeGroupsLoadHomeInTheGridTheHomeAsksForAndProfileOpensTheProfile() throws Exception {
        PortalHRHome portal = portal();
        RecyclerView rv = portal.findViewById(R.id.sectioned_recycler_view);
        // The portal home shows three groups: birthdays this month, new employees and people on
        // leave.
        String shown = rows(rv, 3);
        assertTrue(shown, shown.startsWith("Birthdays this Month|") && shown.contains("|Budi Santoso|"));
        assertTrue(shown, shown.contains("New Employee|Sari Wulandari|"));
        assertTrue(shown, shown.contains("Leave|Joko Widodo|"));
        RecyclerView people = row(rv, 0).findViewById(R.id.item_recycler_view);
        // The people inside the birthday group are laid out with a GridLayoutManager.
        assertTrue(people.getLayoutManager() instanceof GridLayoutManager);

        ((BottomNavigationView) portal.findViewById(R.id.default_bottom_navigation)).setSelectedItemId(R.id.action_profile);
        // Choosing the profile tab starts Profile instead of changing the portal's list.
        assertEquals(Profile.class.getName(), started(portal).getComponent().getClassName());
    }

    @Test
    public void infoPagesListTheUsersSavingsAndLeaveBalance() throws Exception {
        PortalHRHome portal = portalTab(R.id.action_info);
        RecyclerView menu = portal.findViewById(R.id.sectioned_recycler_view);
        // Info row 0 opens the savings page and row 3 opens the leave-balance page, both in
        // PortalHRInfo.
        row(menu, 0).performClick();
        PortalHRInfo savings = open(portal, PortalHRInfo.class);
        String shown = rows(savings.findViewById(R.id.blog_list), 3);
        assertTrue(shown, shown.contains("Simpanan Wajib|Rp 2.400.000|"));

        row(menu, 3).performClick();
        PortalHRInfo leave = open(portal, PortalHRInfo.class);
        shown = rows(leave.findViewById(R.id.blog_list), 3);
        assertTrue(shown, shown.startsWith("Tahun|Sisa Cuti|"));
        // The leave page has a header row and then a row for the current year with 12 days left.
        assertTrue(shown, shown.contains(Calendar.getInstance().get(Calendar.YEAR) + "|12|"));
        // The output line names the user with their number in brackets.
        assertEquals("Budi Santoso (1001)", ((TextView) leave.findViewById(R.id.output)).getText().toString());
    }

    @Test
    public void formHistoryCancelsATrainingAndItsButtonOpensTheTrainings() throws Exception {
        PortalFormulirHistory history = history(13);
        RecyclerView rv = history.findViewById(R.id.rv_history);
        // The training history holds two rows, the first being "K3 dan Pemadam Kebakaran".
        String shown = rows(rv, 2);
        assertTrue(shown, shown.startsWith("K3 dan Pemadam Kebakaran|"));
        View joined = row(rv, 0);
        // The second row has no cancel control, so only the first row can be cancelled.
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.history_delete).getVisibility());
        joined.findViewById(R.id.history_delete).performClick();
        assertEquals("Batalkan Training?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // Cancelling confirms with a toast, and the join row for TRN002 gets status "X".
        waitUntil(() -> "Berhasil dibatalkan".equals(toast()));
        assertEquals("X", backend.query("SELECT status FROM training_join WHERE nrk = '1001' AND notranspel = 'TRN002'").get(0).get("status"));
        // The row's text then changes to "Dibatalkan" after the list reloads.
        waitUntil(() -> texts(row(rv, 0)).contains("Dibatalkan"));

        history.findViewById(R.id.fab_history).performClick();
        // The history's button opens the trainings list (Pelatihan) rather than a form.
        assertEquals(Pelatihan.class.getName(), started(history).getComponent().getClassName());
    }

    /** The first row's attendance list: long press, "Print Attendance List", then the button; the screen it opens. */
    private static Intent attendanceList(PortalFormulirHistory history, int button) {
        row(history.findViewById(R.id.rv_history), 0).performLongClick();
        // The long-press dialog's btn_cancel is the "Print Attendance List" entry. The following
        // dialog's positive button previews the list and its negative button downloads it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        clickDialog(button);
        return started(history);
    }

    @Test
    public void bookingAttendanceListIsDownloadedFromTheLinkItsPreviewShows() throws Exception {
        PortalFormulirHistory booking = history(7);
        // The preview gets the PDF link as the link_pdf extra, and the download gets it as the
        // started intent's data.
        String preview = attendanceList(booking, DialogInterface.BUTTON_POSITIVE).getStringExtra("link_pdf");
        String download = attendanceList(booking, DialogInterface.BUTTON_NEGATIVE).getDataString();
        assertTrue(preview, preview.contains("attendance?kode=BK"));
        // Both actions must use the same link, which points at the attendance list of a BK
        // booking.
        assertEquals(preview, download);
    }

    @Test
    public void leaveRequestIsCheckedSentAndStored() throws Exception {
        PortalFormulir form = form(0);
        Spinner jenis = form.findViewById(R.id.form_sp1), atasan = form.findViewById(R.id.form_sp2);
        waitUntil(() -> jenis.getAdapter() != null && atasan.getAdapter() != null);
        // The leave form offers three leave kinds and one superior, "Dewi Lestari".
        assertEquals(3, jenis.getAdapter().getCount());
        assertEquals(1, atasan.getAdapter().getCount());
        assertEquals("Dewi Lestari", atasan.getAdapter().getItem(0).toString());
        jenis.setSelection(2);
        pickDate(form, R.id.form_tgl_awal, day(10));
        post(form);
        // Missing the end date sets an error on that field instead of sending.
        assertEquals("Masukkan tanggal akhir", ((TextView) form.findViewById(R.id.form_tgl_akhir)).getError().toString());
        pickDate(form, R.id.form_tgl_akhir, day(11));
        ((EditText) form.findViewById(R.id.form_number1)).setText("0");
        ((EditText) form.findViewById(R.id.form_text1)).setText("Mudik");
        idle();
        post(form);
        // Sending asks for confirmation; accepting it finishes the form with a success toast.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        waitUntil(form::isFinishing);
        assertEquals("Cuti telah Berhasil dikirim", toast());
        List<Map<String, Object>> stored = backend.query("SELECT kode, keterangan, nrkatasan, status FROM hr_request WHERE nrk = '1001' AND jenis = '1' AND keterangan = 'Mudik'");
        assertEquals(1, stored.size());
        // Leave kind 2 is stored with code "CT", and the superior "Dewi Lestari" as nrkatasan
        // "1005".
        assertEquals("CT", stored.get(0).get("kode"));
        assertEquals("Mudik", stored.get(0).get("keterangan"));
        assertEquals("1005", stored.get(0).get("nrkatasan"));
    }

    @Test
    public void trainingIsJoinedAndLeavesTheList() throws Exception {
        Pelatihan pelatihan = Robolectric.buildActivity(Pelatihan.class).setup().get();
        RecyclerView rv = pelatihan.findViewById(R.id.rv_pelatihan);
        // The one open training is listed with its button; replacing "DAFTAR" lets the check pass
        // whichever capitalisation the button shows.
        assertEquals("Service Excellence|Daftar|\n", rows(rv, 1).replace("DAFTAR", "Daftar"));
        row(rv, 0).findViewById(R.id.btn_daftar).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // Joining makes Pelatihan start itself again, and the new screen shows the list after the
        // join.
        Pelatihan again = open(pelatihan, Pelatihan.class);
        assertEquals("Pendaftaran Service Excellence berhasil", toast());
        // The join is stored with status "0", and the reloaded screen says no training is open.
        assertEquals(1, count("SELECT 1 FROM training_join WHERE nrk = '1001' AND notranspel = 'TRN001' AND status = '0'"));
        waitUntil(() -> ((TextView) again.findViewById(R.id.tv_pelatihan)).getText().toString().equals("Tidak ada pelatihan yang dibuka"));
    }

    @Test
    public void approvalsAreGroupedAndApprovingRefreshesThePendingList() throws Exception {
        MainMenu menu = home();
        menu.findViewById(R.id.card_view_approval).performClick();
        PortalApproval approval = open(menu, PortalApproval.class);
        RecyclerView rv = approval.findViewById(R.id.blog_list);
        // The six approval rows alternate a group header and a request: Koperasi, Leave and Permit
        // headers at 0, 2 and 4.
        String shown = rows(rv, 6);
        String[] lines = shown.split("\n");
        assertEquals("Koperasi|", lines[0]);
        assertEquals("Leave|", lines[2]);
        assertEquals("Permit|", lines[4]);
        assertTrue(shown, lines[3].contains("Sari Wulandari"));

        // Approving the leave request at row 3 restarts PortalApproval.
        row(rv, 3).findViewById(R.id.btn_approve).performClick();
        PortalApproval refreshed = open(approval, PortalApproval.class);
        // The request's status is set to "1" and the Leave group drops out, leaving four rows.
        assertEquals("1", backend.query("SELECT status FROM hr_request WHERE nrk = '1002' AND jenis = '1'").get(0).get("status"));
        shown = rows(refreshed.findViewById(R.id.blog_list), 4);
        assertFalse(shown, shown.contains("Leave|"));
    }

    @Test
    public void birthdayCardIsMadeForAColleagueAndShown() throws Exception {
        MainMenu menu = home();
        menu.findViewById(R.id.card_view_bday).performClick();
        BirthdayCard card = open(menu, BirthdayCard.class);
        Spinner who = card.findViewById(R.id.sp_bday);
        waitUntil(() -> who.getAdapter() != null);
        // The colleague list holds entries beginning with the name followed by " - ".
        assertTrue(who.getAdapter().getItem(1).toString().startsWith("Budi Santoso - "));
        // The second card design is picked. The name dialog then takes the colleague's name, and
        // its button opens BirthdayImage with the drawn card.
        row(card.findViewById(R.id.rv_bday), 1).findViewById(R.id.image_btn).performClick();
        Dialog nama = ShadowDialog.getLatestDialog();
        ((EditText) nama.findViewById(R.id.edt_qty)).setText("Budi Santoso");
        nama.findViewById(R.id.tv_btn_edit).performClick();
        BirthdayImage image = open(card, BirthdayImage.class);
        assertFalse(image.isFinishing());
        assertNotNull(((ImageView) image.findViewById(R.id.img_bday)).getDrawable());
        // The sent card is stored with the card number "2" and the typed name.
        assertEquals(1, count("SELECT 1 FROM bday_sent WHERE nrk = '1001' AND card = '2' AND nama = 'Budi Santoso'"));
    }

    @Test
    public void bannerOpensTheEventAndTheUserRegisters() throws Exception {
        MainMenu menu = home();
        RecyclerView banner = menu.findViewById(R.id.recyclerViewHoriBN);
        // The first banner opens the event's details. The register button appears only once the
        // event has loaded.
        row(banner, 0).findViewById(R.id.img_bn).performClick();
        DetailEvent event = open(menu, DetailEvent.class);
        TextView button = event.findViewById(R.id.freebtn);
        waitUntil(() -> button.getVisibility() == View.VISIBLE);
        assertEquals("Family Gathering 2024", ((TextView) event.findViewById(R.id.title_news)).getText().toString());
        assertEquals("Daftar", button.getText().toString());
        button.performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // Registering confirms with a toast, and the button turns into a disabled "Sudah
        // Terdaftar".
        waitUntil(() -> button.getText().toString().equals("Sudah Terdaftar"));
        assertEquals("Pendaftaran Family Gathering 2024 berhasil", toast());
        assertFalse(button.isEnabled());
        assertEquals(1, count("SELECT 1 FROM event_join WHERE keyid = '1' AND nrk = '1001'"));
    }

    // ---- rules ----

    @Test
    public void formChecksRefuseIncompleteRequests() throws Exception {
        // A pending marriage-leave request is stored first so the next leave request clashes with
        // it.
        backend.update("INSERT INTO hr_request (jenis, nrk, kode, keterangan, status, tglinput) VALUES ('1', '1001', 'CM', 'Menikah', '0', LOCALTIMESTAMP)");
        PortalFormulir cuti = form(0);
        Spinner jenis = cuti.findViewById(R.id.form_sp1);
        waitUntil(() -> jenis.getAdapter() != null);
        jenis.setSelection(1);
        pickDate(cuti, R.id.form_tgl_awal, day(3));
        pickDate(cuti, R.id.form_tgl_akhir, day(3));
        ((EditText) cuti.findViewById(R.id.form_number1)).setText("0");
        ((EditText) cuti.findViewById(R.id.form_text1)).setText("Menikah lagi");
        idle();
        post(cuti);
        // With a pending leave, sending shows an alert explaining that one is still open.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Anda masih memiliki pengajuan cuti"));

        PortalFormulir izin = form(1);
        Spinner kode = izin.findViewById(R.id.form_sp1);
        waitUntil(() -> kode.getAdapter() != null);
        kode.setSelection(1);
        // Permit kind 1 shows the attachment section, and sending without a sick letter is refused
        // with a toast.
        waitUntil(() -> izin.findViewById(R.id.lnr_attch).getVisibility() == View.VISIBLE);
        pickDate(izin, R.id.form_tgl_awal, day(0));
        pickDate(izin, R.id.form_tgl_akhir, day(2));
        ((EditText) izin.findViewById(R.id.form_number1)).setText("0");
        ((EditText) izin.findViewById(R.id.form_text1)).setText("Demam");
        idle();
        post(izin);
        assertEquals("Silahkan masukkan lapiran surat sakit", toast());

        PortalFormulir it = form(12);
        waitUntil(() -> ((Spinner) it.findViewById(R.id.form_sp1)).getAdapter() != null);
        ((EditText) it.findViewById(R.id.form_text1)).setText("Perlu aplikasi absensi");
        post(it);
        // The IT request requires the name of the email or application asked for, set as an error
        // on form_text2.
        assertEquals("Masukkan Nama Email atau Aplikasi yang diajukan", ((EditText) it.findViewById(R.id.form_text2)).getError().toString());

        // No refused permit or IT request was stored, and the seeded leave is still the only one.
        assertEquals(0, count("SELECT 1 FROM hr_request WHERE nrk = '1001' AND jenis IN ('2', '14')"));
        assertEquals(1, count("SELECT 1 FROM hr_request WHERE nrk = '1001' AND jenis = '1' AND kode = 'CM'"));
    }

    @Test
    public void rosterChangeNeedsARosterOnThatDayAndAReferenceDateForOff() throws Exception {
        PortalFormulir form = form(2);
        Spinner roster = form.findViewById(R.id.form_sp1);
        waitUntil(() -> roster.getAdapter() != null && ((Spinner) form.findViewById(R.id.form_sp2)).getAdapter() != null);
        TextView info = form.findViewById(R.id.form_text2);
        // Roster choice 3 with the first of this month shows the previous roster for that day.
        roster.setSelection(3);
        idle();
        Calendar first = day(0);
        first.set(Calendar.DAY_OF_MONTH, 1);
        pickDate(form, R.id.form_tgl_awal, first);
        waitUntil(() -> info.getText().toString().equals("Roster sebelumnya : 07:00 - 15:00"));
        Calendar nextMonth = day(0);
        nextMonth.add(Calendar.MONTH, 1);
        // A date in the next month has no roster yet, so sending is refused with a toast.
        pickDate(form, R.id.form_tgl_awal, nextMonth);
        waitUntil(() -> info.getText().toString().equals("Roster belum tersedia"));
        ((EditText) form.findViewById(R.id.form_text1)).setText("Tukar shift");
        post(form);
        assertEquals("Tidak dapat mengirim permintaan Change Schedule", toast());

        pickDate(form, R.id.form_tgl_awal, first);
        waitUntil(() -> info.getText().toString().equals("Roster sebelumnya : 07:00 - 15:00"));
        // Choice 0 shows the reference-date field, whose absence blocks sending until a date is
        // picked.
        roster.setSelection(0);
        waitUntil(() -> info.getText().toString().equals("Roster sebelumnya : 07:00 - 15:00"));
        waitUntil(() -> form.findViewById(R.id.lnr_tgl_akhir).getVisibility() == View.VISIBLE);
        post(form);
        assertEquals("Masukkan tanggal referensi", ((TextView) form.findViewById(R.id.form_tgl_akhir)).getError().toString());
        pickDate(form, R.id.form_tgl_akhir, day(0));
        post(form);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        waitUntil(form::isFinishing);
        // The accepted change is stored with code "EO".
        assertEquals("EO", backend.query("SELECT kode FROM hr_request WHERE nrk = '1001' AND jenis = '3'").get(0).get("kode"));
    }

    @Test
    public void eventNeedsALocationAndAFailedRequestLeavesTheFormOpen() throws Exception {
        PortalFormulir event = form(10);
        pickDate(event, R.id.form_tgl_awal, day(1));
        pickTime(event, R.id.form_time_awal, 9, 0);
        pickTime(event, R.id.form_time_akhir, 10, 0);
        ((EditText) event.findViewById(R.id.form_text1)).setText("Rapat K3");
        post(event);
        // An event without a location is refused with an error on the location field.
        assertEquals("Masukkan Lokasi Pertemuan", String.valueOf(((EditText) event.findViewById(R.id.form_text2)).getError()));

        ((EditText) event.findViewById(R.id.form_text2)).setText("Lobby");
        // Background work is finished before the backend stops, so only the next request meets the
        // stopped server.
        finishBackgroundTasks();
        backend.stop();
        post(event);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        finishBackgroundTasks();
        // Restarting the backend leaves it running for later tests; the failed request keeps the
        // form open.
        startBackend();
        assertFalse(event.isFinishing());
    }

    @Test
    public void itRequestAndEventShowTheTextAfterTheirYOrNAndKeepZeroPaddedTimes() throws Exception {
        PortalFormulir it = form(12);
        Spinner jenis = it.findViewById(R.id.form_sp1);
        waitUntil(() -> jenis.getAdapter() != null);
        jenis.setSelection(3);
        idle();
        ((EditText) it.findViewById(R.id.form_text1)).setText("Printer rusak");
        post(it);
        // The first alert message is "Sending..."; the reply is read once that message has
        // changed.
        waitUntil(() -> !"Sending...".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        String reply = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The reply names a request number of "IT" and five digits. IT kind 3 is stored with code
        // "Hardware".
        assertTrue(reply, reply.matches("Permintaan IT\\d{5} berhasil dikirim ke tim IT"));
        assertEquals("Hardware", backend.query("SELECT kode FROM hr_request WHERE nrk = '1001' AND jenis = '14'").get(0).get("kode"));

        PortalFormulir event = form(10);
        pickDate(event, R.id.form_tgl_awal, day(1));
        pickTime(event, R.id.form_time_awal, 9, 5);
        // A 9:05 start is shown zero-padded as "09:05".
        assertEquals("Jam awal 09:05", ((TextView) event.findViewById(R.id.form_time_awal)).getText().toString());
        // An end before the start is still sent. The form finishes and reports an invalid event
        // time.
        pickTime(event, R.id.form_time_akhir, 8, 0);
        ((EditText) event.findViewById(R.id.form_text1)).setText("Rapat K3");
        ((EditText) event.findViewById(R.id.form_text2)).setText("Lobby");
        post(event);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        waitUntil(event::isFinishing);
        assertEquals("Waktu event tidak valid", toast());

        PortalFormulir again = form(10);
        pickDate(again, R.id.form_tgl_awal, day(1));
        pickTime(again, R.id.form_time_awal, 9, 5);
        pickTime(again, R.id.form_time_akhir, 10, 30);
        ((EditText) again.findViewById(R.id.form_text1)).setText("Rapat K3");
        ((EditText) again.findViewById(R.id.form_text2)).setText("Lobby");
        post(again);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        waitUntil(again::isFinishing);
        // A valid event finishes the form with a toast about its QR code, and the stored start
        // keeps " 09:05".
        assertEquals("Event Rapat K3 berhasil dibuat, QR code ada di daftar kehadiran", toast());
        assertTrue(String.valueOf(backend.query("SELECT tgl1 FROM hr_event WHERE namaevent = 'Rapat K3'").get(0).get("tgl1")).contains(" 09:05"));
    }

    @Test
    public void rejectNeedsAReasonAndCommentsAndAttachmentsAreReachedFromTheCard() throws Exception {
        // Bytes are set as the attachment of the permit request, so its card lists a file.
        backend.update("UPDATE hr_request SET attachment = ? WHERE nrk = '1003' AND jenis = '2'", (Object) new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 0, 1, 2});
        PortalApproval approval = Robolectric.buildActivity(PortalApproval.class).setup().get();
        RecyclerView rv = approval.findViewById(R.id.blog_list);
        rows(rv, 6);

        // The attachment dialog of the permit at row 5 lists "HR00002.jpg", and tapping it starts
        // ZoomImage.
        row(rv, 5).findViewById(R.id.approval_attach).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "Attachment".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        ListView files = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lv_category);
        View file = files.getAdapter().getView(0, null, files);
        assertEquals("HR00002.jpg", ((TextView) file.findViewById(R.id.param_tv_row)).getText().toString());
        file.findViewById(R.id.param_tv_row).performClick();
        assertEquals(ZoomImage.class.getName(), started(approval).getComponent().getClassName());

        row(rv, 3).findViewById(R.id.lnr_mcd).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.jml_cmd) != null);
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        // The comments popup of the leave at row 3 counts one comment. Sending asks for a
        // receiver, listed first as "Sari Wulandari".
        assertEquals("1 Comments", ((TextView) popup.findViewById(R.id.jml_cmd)).getText().toString());
        ((EditText) popup.findViewById(R.id.writeComment)).setText("Sudah saya cek");
        popup.findViewById(R.id.sendcmd).performClick();
        waitUntil(() -> "Send to".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        ListView to = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lv_category);
        View receiver = to.getAdapter().getView(0, null, to);
        assertEquals("Sari Wulandari", ((TextView) receiver.findViewById(R.id.param_tv_row)).getText().toString());
        receiver.findViewById(R.id.param_tv_row).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // The comment is stored with receiver "1002", and the popup then counts two comments.
        waitUntil(() -> count("SELECT 1 FROM hr_comment WHERE notrans = 'HR00001' AND nrk = '1001' AND receiver = '1002' AND comment = 'Sudah saya cek'") == 1);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.jml_cmd) != null
                && ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.jml_cmd)).getText().toString().equals("2 Comments"));

        row(rv, 5).findViewById(R.id.btn_reject).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // Rejecting without a reason is refused with a toast.
        assertEquals("Alasan harus diisi", toast());
        row(rv, 5).findViewById(R.id.btn_reject).performClick();
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.edtAddNote)).setText("Tanggal bentrok");
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // A rejection with a reason restarts PortalApproval and stores status "2" and the reason.
        open(approval, PortalApproval.class);
        Map<String, Object> permit = backend.query("SELECT status, alasan FROM hr_request WHERE nrk = '1003' AND jenis = '2'").get(0);
        assertEquals("2", permit.get("status"));
        assertEquals("Tanggal bentrok", permit.get("alasan"));
    }

    @Test
    public void attachmentsShownAreTheTappedRowsAfterAnotherRowsComments() throws Exception {
        // Both pending requests get the same attachment bytes, so only the file name tells the
        // rows apart.
        backend.update("UPDATE hr_request SET attachment = ? WHERE nrkatasan = '1001' AND jenis IN ('1', '2') AND status = '0'", (Object) new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 0, 1, 2});
        PortalApproval approval = Robolectric.buildActivity(PortalApproval.class).setup().get();
        RecyclerView rv = approval.findViewById(R.id.blog_list);
        rows(rv, 6);
        row(rv, 5).findViewById(R.id.approval_attach).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "Attachment".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        // Row 5's attachments and then row 3's comments are opened before row 3's attachments.
        row(rv, 3).findViewById(R.id.lnr_mcd).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.jml_cmd) != null);

        row(rv, 3).findViewById(R.id.approval_attach).performClick();
        waitUntil(() -> "Attachment".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        ListView files = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lv_category);
        // Row 3's list must name its own request, HR00001, not the row whose attachments were
        // opened first.
        assertEquals("HR00001.jpg", ((TextView) files.getAdapter().getView(0, null, files).findViewById(R.id.param_tv_row)).getText().toString());
    }

    @Test
    public void approvingWhileTheServerIsDownSaysTheConnectionFailed() throws Exception {
        PortalApproval approval = Robolectric.buildActivity(PortalApproval.class).setup().get();
        RecyclerView rv = approval.findViewById(R.id.blog_list);
        rows(rv, 6);
        // The list is loaded before the backend stops, so only the approval meets the stopped
        // server.
        backend.stop();
        row(rv, 3).findViewById(R.id.btn_approve).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        // The failure is reported in an alert rather than a progress dialog.
        assertEquals("Koneksi anda bermasalah, silahkan coba lagi", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // The backend is restarted so later tests find it running.
        startBackend();
    }

    @Test
    public void aSecondTrainingIsCancelledAfterTheListReloads() throws Exception {
        // A second join is stored, so the history holds three rows.
        backend.update("INSERT INTO training_join (notranspel, nrk, status, waktu) VALUES ('TRN001', '1001', '0', LOCALTIMESTAMP)");
        PortalFormulirHistory history = history(13);
        RecyclerView rv = history.findViewById(R.id.rv_history);
        rows(rv, 3);
        // Row 1 is cancelled before row 0, so the second cancel comes after the list has reloaded.
        for (int pos : new int[]{1, 0}) {
            // Resetting toasts makes each wait see this pass's toast rather than the previous one.
            ShadowToast.reset();
            row(rv, pos).findViewById(R.id.history_delete).performClick();
            clickDialog(DialogInterface.BUTTON_POSITIVE);
            waitUntil(() -> "Berhasil dibatalkan".equals(toast()));
            waitUntil(() -> texts(row(rv, pos)).contains("Dibatalkan"));
        }
        // Both joins end with status "X".
        assertEquals(2, count("SELECT 1 FROM training_join WHERE nrk = '1001' AND status = 'X'"));
    }

    @Test
    public void eachFormsNewRequestButtonOpensItsScreen() throws Exception {
        PortalHRHome portal = portalTab(R.id.action_form);
        // Row 11 of the Form tab starts ParkingHistory rather than the generic form history.
        row(portal.findViewById(R.id.sectioned_recycler_view), 11).performClick();
        assertEquals(ParkingHistory.class.getName(), started(portal).getComponent().getClassName());

        PortalFormulirHistory booking = history(7);
        booking.findViewById(R.id.fab_history).performClick();
        // The booking history's button offers a list; item 1 starts PortalFormulir with menunya
        // "7" and jenis "2".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent form = started(booking);
        assertEquals(PortalFormulir.class.getName(), form.getComponent().getClassName());
        assertEquals("7", form.getStringExtra("menunya"));
        assertEquals("2", form.getStringExtra("jenis"));
    }
}
