/*
 * Robolectric tests drive the checklist feature from the main menu through the schedule list, the
 * check screen, the new-checklist screen and the report preview. They compare a SQL-queried
 * backend with the local SecureOpenHelper database and with on-screen text. Helpers open screens,
 * find cards and rows, find showing alerts by text prefix and make JPEG bytes. Each test seeds or
 * syncs data, acts through clicks, touches and dialog buttons, then checks local rows, backend
 * rows and UI text. openSchedule stores the list controller in scheduleScreen so later steps can
 * pause and resume that same screen.
 */
package obbedex.data.sency.obbedex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import es.voghdev.pdfviewpager.library.RemotePDFViewPager;
import obbedex.data.sency.obbedex.Activity.MainMenu;
import obbedex.data.sency.obbedex.Activity.PreviewPdf;
import obbedex.data.sency.obbedex.Activity.Schedule;
import obbedex.data.sency.obbedex.Activity.ScheduleCheck;
import obbedex.data.sency.obbedex.Database.SecureOpenHelper;
import obbedex.data.sency.obbedex.Helper.SessionManager;
import obbedex.data.sency.obbedex.Model.Checklist_check;
import obbedex.data.sency.obbedex.Model.ImgAttch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChecklistTest extends AppTest {

    /**
     * Builds a new SecureOpenHelper over the application context on every call.
     */
    private static SecureOpenHelper db() {
        return new SecureOpenHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * Set by openSchedule; tests call pause().resume() on it so the list screen comes back to the
     * front after local rows change.
     */
    private ActivityController<Schedule> scheduleScreen;

    /**
     * Taps the checklist card on MainMenu and asserts the started intent targets Schedule. It then
     * launches Schedule with that same intent, so the screen starts exactly as the menu asked.
     */
    private Schedule openSchedule() {
        loggedIn();
        MainMenu home = Robolectric.buildActivity(MainMenu.class).setup().get();
        home.findViewById(R.id.card_view_checklist).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Schedule.class.getName(), next.getComponent().getClassName());
        scheduleScreen = Robolectric.buildActivity(Schedule.class, next).setup();
        return scheduleScreen.get();
    }

    /** Sync on an empty local list: the whole download chain, until the list is rebuilt. */
    private void download(Schedule s) {
        // On an empty local list no reset prompt is shown (later syncs show one), so no dialog is
        // answered here.
        shadowOf(s).clickMenuItem(R.id.sync_chedule);
        TextView output = s.findViewById(R.id.output);
        // All three must hold: options stored under O1, the completion text in output, and one
        // card per local schedule. The first two alone could pass before the list is redrawn.
        waitUntil(() -> !db().getOption("O1").isEmpty() && "Synchronize Completed.".equals(output.getText().toString())
                && cards(s).size() == db().getSchedule("", false, "").size());
    }

    /** Index of the first schedule of user 1001 still open on the backend. */
    private static String firstOpen() throws Exception {
        // MIN over schedules with no checker gives the lowest open index for user 1001. It is
        // returned as text to match card titles and local lookups; String.valueOf gives "null"
        // when none is open.
        return String.valueOf(backend.query("SELECT MIN(indexsch) AS n FROM chk_schedule WHERE nrk = '1001' AND checkby IS NULL").get(0).get("n"));
    }

    /**
     * Only attached children are collected, so cards scrolled off screen are not counted; count
     * comparisons assume every card is laid out.
     */
    private static List<View> cards(Activity a) {
        RecyclerView list = a.findViewById(R.id.blog_list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /**
     * Waits for at least one card, then matches on the suffix of the category text. For index 17
     * the text must end with " - 17)", so index 7 cannot match it. Throws when nothing matches.
     */
    private static View card(Activity a, String index) {
        waitUntil(() -> !cards(a).isEmpty());
        for (View v : cards(a)) {
            if (((TextView) v.findViewById(R.id.sch_categ)).getText().toString().endsWith(" - " + index + ")")) return v;
        }
        throw new AssertionError("no card " + index);
    }

    /**
     * The wait needs the adapter count to equal the local item count for this index and at least
     * one row laid out, so row() calls can follow at once.
     */
    private ScheduleCheck openCheck(Schedule s, String index) {
        card(s, index).performClick();
        ScheduleCheck check = follow(s, ScheduleCheck.class);
        int items = db().getParamCheck(index).size();
        RecyclerView list = check.findViewById(R.id.blog_list);
        waitUntil(() -> list.getAdapter().getItemCount() == items && list.getChildCount() > 0);
        return check;
    }

    /** Row i of a list, scrolled into view. */
    private static View row(Activity a, int i) {
        RecyclerView list = a.findViewById(R.id.blog_list);
        // Scrolling only requests a layout, so the holder for position i can stay null until the
        // wait below sees it bound.
        list.scrollToPosition(i);
        waitUntil(() -> list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The latest showing alert (not a progress dialog) whose message or title starts with text. */
    private static AlertDialog alert(String text) {
        // Scans from the newest dialog down, so when two alerts match, the later one is returned.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            // ProgressDialog is a subclass of AlertDialog, so it must be excluded explicitly or a
            // loading dialog could match.
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing()) {
                CharSequence m = shadowOf((AlertDialog) d).getMessage(), t = shadowOf((AlertDialog) d).getTitle();
                // && binds tighter than ||, so a prefix match on either the message or the title
                // is enough.
                if (m != null && m.toString().startsWith(text) || t != null && t.toString().startsWith(text)) return (AlertDialog) d;
            }
        }
        return null;
    }

    private static AlertDialog waitAlert(String text) {
        waitUntil(() -> alert(text) != null);
        // Looks the alert up again after the wait, returning the dialog the condition found.
        return alert(text);
    }

    private static void click(AlertDialog d, int button) {
        // Idling the main looper afterwards runs the button handler's posted work before the
        // caller's next assertion.
        d.getButton(button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static boolean busy() {
        // True while any shown ProgressDialog is still showing; tests use it to wait for loading
        // or sending to end.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog && d.isShowing()) return true;
        return false;
    }

    /**
     * Depth-first search for a TextView whose text equals the given string exactly. Returns the
     * first match or null; it finds buttons and picker entries that the tests reach by label.
     */
    private static View withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /**
     * Sends a down and an up at the same point 10 ms apart, for fields that react to touch events
     * rather than to performClick.
     */
    private static void touch(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /**
     * A solid blue bitmap compressed as JPEG at quality 90. Only the size matters to the tests:
     * 400x300 is landscape and 300x400 is portrait.
     */
    private static byte[] jpeg(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, o);
        return o.toByteArray();
    }

    private static String photo() {
        // A 40x30 image encoded with Base64.DEFAULT, the form in which these tests hand photos to
        // insertAttachment.
        return Base64.encodeToString(jpeg(40, 30), Base64.DEFAULT);
    }

    /** What the check screen leaves behind: every item answered (first option), photo, signature, final note. */
    private static void checkedLocally(String index) {
        SecureOpenHelper db = db();
        // Selects each item with the tag of the first option under the item's option code, so no
        // item stays unselected.
        for (Checklist_check item : db.getParamCheck(index)) {
            db.UpdateParamSelect(index, item.getIdtempchecklist(), db.getOption(item.getCdoption()).get(0).tag.toString(), "");
        }
        // An attachment with empty text counts as a photo and one with a name as a signature,
        // which is how leavingACheckWarnsAboutWhatIsMissing clears those two warnings.
        db.insertAttachment("1", index, photo(), Config.getTimeRightNow(), "");
        db.insertAttachment("1", index, photo(), Config.getTimeRightNow(), "BUDI");
        // Sets the final note and the checker 1001, the last condition the check screen asks for
        // before leaving.
        db.UpdateFinishChecklist(Config.getTimeRightNow(), "Semua baik", "1001", index);
    }

    /**
     * Answers any query with one row whose _data column holds the static path, so path must be set
     * before a query arrives. getType always reports JPEG, and the write methods change nothing.
     */
    public static class PickedImages extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(new String[]{"document_id", "_data"});
            c.addRow(new Object[]{"image:42", path});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void scheduleListShowsLocalSchedulesAndSearchFilters() throws Exception {
        Schedule s = openSchedule();
        // Before any sync the local list is empty, so the list shows no cards.
        assertEquals(0, cards(s).size());
        download(s);
        // The expected card count and names come from the backend join of open schedules for user
        // 1001.
        List<Map<String, Object>> open = backend.query("SELECT m.nmsch FROM chk_schedule s JOIN chk_mst_schedule m ON m.cdsch = s.cdsch"
                + " WHERE s.nrk = '1001' AND s.checkby IS NULL");
        assertEquals(open.size(), cards(s).size());
        View first = card(s, firstOpen());
        assertEquals("Status : Open", ((TextView) first.findViewById(R.id.sch_status)).getText().toString());

        shadowOf(s).clickMenuItem(R.id.search);
        // The search dialog is taken as the latest dialog, since the menu click opens it
        // synchronously.
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.edt_qty)).setText("lobby");
        search.findViewById(R.id.tv_btn_edit).performClick();
        // Counts names containing "lobby" case-insensitively, e.g. "Toilet Lobby Wanita" counts,
        // and the list must shrink to exactly that many cards.
        long lobby = open.stream().filter(r -> r.get("nmsch").toString().toLowerCase().contains("lobby")).count();
        waitUntil(() -> cards(s).size() == lobby);
        for (View v : cards(s)) {
            assertTrue(((TextView) v.findViewById(R.id.sch_desc_name)).getText().toString().contains("Lobby"));
        }
    }

    @Test
    public void downloadStoresSchedulesItemsAndOptions() throws Exception {
        Schedule s = openSchedule();
        download(s);
        String index = firstOpen();
        // Backend items of this schedule ordered by template id; the local items are expected in
        // the same order, so they can be compared index by index.
        List<Map<String, Object>> expected = backend.query("SELECT t.checklaporan, t.subcategory, t.cdopt FROM chk_item i JOIN chk_template t ON t.idtemp = i.idtemp"
                + " WHERE i.indexsch = ? ORDER BY t.idtemp", Integer.parseInt(index));
        ArrayList<Checklist_check> items = db().getParamCheck(index);
        assertEquals(expected.size(), items.size());
        for (int i = 0; i < items.size(); i++) {
            assertEquals(expected.get(i).get("checklaporan"), items.get(i).getQuestion());
            assertEquals(expected.get(i).get("subcategory"), items.get(i).getCateg());
            // After download every item carries option "111".
            assertEquals("111", items.get(i).getOption());
        }
        // Every downloaded item counts as not yet selected.
        assertEquals(db().getParamCheck(index).size(), db().getCheckItemNotSelected(index).size());
        assertEquals("Baik", db().getOption("O1").get(0).string);
        assertEquals(2, db().getOption("O2").size());
        // The sync panel is hidden once the chain has finished.
        assertEquals(View.GONE, s.findViewById(R.id.lnr_sync).getVisibility());
    }

    @Test
    public void newChecklistIsCreatedOnTheBackend() throws Exception {
        Schedule s = openSchedule();
        shadowOf(s).clickMenuItem(R.id.newCL);
        click(waitAlert("Apakah akan membuat Checklist?"), AlertDialog.BUTTON_POSITIVE);
        NewCheckList n = follow(s, NewCheckList.class);
        // The new-checklist screen shows a loading dialog first; fields are touched only after it
        // closes.
        waitUntil(() -> !busy());

        touch(n.findViewById(R.id.clID));
        // Touching the field opens a picker dialog; the entry is found by its visible label inside
        // that dialog's window.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Checklist Lobby").performClick();
        touch(n.findViewById(R.id.lokasi));
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Toilet Lobby Wanita").performClick();
        assertEquals("Checklist Lobby", ((EditText) n.findViewById(R.id.clID)).getText().toString());
        assertEquals("Toilet Lobby Wanita", ((EditText) n.findViewById(R.id.lokasi)).getText().toString());

        withText(n.getWindow().getDecorView(), "Proses").performClick();
        // Counts progress dialogs before confirming, so the check below can require exactly one
        // more during the send.
        long progress = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).count();
        click(waitAlert("Proses Checklist?"), AlertDialog.BUTTON_POSITIVE);
        AlertDialog done = waitAlert("Checklist Lobby - Toilet Lobby Wanita dibuat");
        // the sending dialog was up while the request ran, so it could not be sent twice
        assertEquals(progress + 1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).count());
        // The highest index for this user, checklist S2 and location T02 is the schedule just
        // created; it must exist and appear in the message.
        Map<String, Object> row = backend.query("SELECT MAX(indexsch) AS n FROM chk_schedule WHERE nrk = '1001' AND cdsch = 'S2' AND cdloc = 'T02'").get(0);
        assertNotNull(row.get("n"));
        assertEquals("Checklist Lobby - Toilet Lobby Wanita dibuat (no " + row.get("n") + ")", shadowOf(done).getMessage().toString());
        // The created schedule gets two backend items.
        assertEquals(2, backend.query("SELECT * FROM chk_item WHERE indexsch = ?", row.get("n")).size());
        click(done, AlertDialog.BUTTON_POSITIVE);
        assertTrue(n.isFinishing());
    }

    @Test
    public void newChecklistShowsTheWholeErrorText() throws Exception {
        Schedule s = openSchedule();
        shadowOf(s).clickMenuItem(R.id.newCL);
        click(waitAlert("Apakah akan membuat Checklist?"), AlertDialog.BUTTON_POSITIVE);
        NewCheckList n = follow(s, NewCheckList.class);
        waitUntil(() -> !busy());

        // Pressing Proses with no checklist or location chosen yields the "unknown" error, and the
        // screen stays open.
        withText(n.getWindow().getDecorView(), "Proses").performClick();
        click(waitAlert("Proses Checklist?"), AlertDialog.BUTTON_POSITIVE);
        click(waitAlert("Checklist atau lokasi tidak dikenal"), AlertDialog.BUTTON_POSITIVE);
        assertFalse(n.isFinishing());

        // Background tasks are finished first so that none of them sets the link again after it is
        // changed below.
        finishBackgroundTasks();
        // A loopback address on port 9, where the request fails, so the connection error text is
        // expected.
        new SessionManager(n).setLink("http://127.0.0.1:9");
        withText(n.getWindow().getDecorView(), "Proses").performClick();
        click(waitAlert("Proses Checklist?"), AlertDialog.BUTTON_POSITIVE);
        click(waitAlert("Koneksi anda bermasalah, silahkan coba lagi"), AlertDialog.BUTTON_POSITIVE);
        assertFalse(n.isFinishing());
    }

    @Test
    public void checkWithOptionsPhotosSignatureAndFinalNote() throws Exception {
        // the public Documents folder lies under external storage, as on a device (FileProvider's external-path)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Schedule s = openSchedule();
        download(s);
        String index = firstOpen();
        ScheduleCheck check = openCheck(s, index);
        ShadowActivity screen = shadowOf(check);

        // photo of item 1 from the camera, turned once
        row(check, 0).findViewById(R.id.check_note).performClick();
        click(waitAlert("Pilih tindakan"), AlertDialog.BUTTON_POSITIVE);
        click(waitAlert("Select Picture"), AlertDialog.BUTTON_POSITIVE);
        Intent camera = screen.getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries no data, so the JPEG is written to SessionManager.pathImg
        // before the result is delivered; the screen reads the photo from there.
        try (FileOutputStream out = new FileOutputStream(SessionManager.pathImg)) {
            out.write(jpeg(400, 300));
        }
        screen.receiveResult(camera, Activity.RESULT_OK, null);
        Dialog preview = ShadowDialog.getLatestDialog();
        ImageView shown = preview.findViewById(R.id.img_prev);
        Bitmap before = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        // The preview starts landscape (400 wide, 300 high), so one rotation must make it taller
        // than wide.
        assertTrue(before.getWidth() > before.getHeight());
        preview.findViewById(R.id.rotasi).performClick();
        Bitmap turned = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        assertTrue(turned.getHeight() > turned.getWidth());
        click((AlertDialog) preview, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Gambar telah disimpan", ShadowToast.getTextOfLatestToast());
        // One FILE attachment is stored for item number "1".
        assertEquals(1, db().getAttachmentbyNo(index, "FILE", "1").size());

        // photo of item 2 from the gallery
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        Files.write(picked.toPath(), jpeg(300, 400));
        PickedImages.path = picked.getAbsolutePath();
        Robolectric.setupContentProvider(PickedImages.class, "media");
        row(check, 1).findViewById(R.id.check_note).performClick();
        click(waitAlert("Pilih tindakan"), AlertDialog.BUTTON_POSITIVE);
        // The negative button of "Select Picture" picks from the gallery instead of the camera.
        click(waitAlert("Select Picture"), AlertDialog.BUTTON_NEGATIVE);
        Intent gallery = screen.getNextStartedActivityForResult().intent;
        screen.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/42")));
        click((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        // The gallery photo is stored as a FILE attachment for item number "2".
        assertEquals(1, db().getAttachmentbyNo(index, "FILE", "2").size());

        // signature: refused without a name, stored upper-cased with one
        for (String name : new String[]{"", "budi"}) {
            screen.clickMenuItem(R.id.add_signature);
            Dialog pad = ShadowDialog.getLatestDialog();
            View sign = pad.findViewById(R.id.sign_pad);
            // Touches are sent only after the pad has a measured width.
            waitUntil(() -> sign.getWidth() > 0);
            // A down, move and up stroke, so the pad holds a drawn signature.
            sign.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            sign.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 60, 40, 0));
            sign.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 90, 20, 0));
            ((EditText) pad.findViewById(R.id.sign_text)).setText(name);
            click((AlertDialog) pad, AlertDialog.BUTTON_POSITIVE);
            if (name.isEmpty()) assertEquals("Failed to save, please type your name", ShadowToast.getTextOfLatestToast());
        }
        ArrayList<ImgAttch> signs = db().getAttachment(index, "SIGN");
        assertEquals(1, signs.size());
        assertEquals("BUDI", signs.get(0).getText());
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        // the images: two photos, one signature with its name
        screen.clickMenuItem(R.id.show_img);
        // The positive answer to "Show ?" shows the two photos; the negative one shows the single
        // signature with its name in parentheses.
        click(waitAlert("Show ?"), AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, ((ViewPager) ShadowDialog.getLatestDialog().findViewById(R.id.viewPager)).getAdapter().getCount());
        screen.clickMenuItem(R.id.show_img);
        click(waitAlert("Show ?"), AlertDialog.BUTTON_NEGATIVE);
        ViewPager pager = ShadowDialog.getLatestDialog().findViewById(R.id.viewPager);
        // Waits until the pager has created its one page before reading that page's text.
        waitUntil(() -> pager.getChildCount() == 1);
        assertEquals("(BUDI)", ((TextView) pager.getChildAt(0).findViewById(R.id.pager_text)).getText().toString());
        click((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);

        // an option for every item, then the final note closes the screen
        int items = db().getParamCheck(index).size();
        // Picks the first option of each row in turn. After row i the unselected count must be
        // items - i - 1; with 3 items it reads 2, 1, then 0.
        for (int i = 0; i < items; i++) {
            final int row = i;
            RadioGroup options = row(check, row).findViewById(R.id.rdOpsi);
            options.getChildAt(0).performClick();
            waitUntil(() -> db().getCheckItemNotSelected(index).size() == items - row - 1);
        }
        // Once every item is answered the final note dialog appears; sending the note closes the
        // check screen.
        Dialog note = finalNoteDialog();
        ((EditText) note.findViewById(R.id.edtAddNote)).setText("Semua baik");
        note.findViewById(R.id.swipe_confrm).performClick();
        assertTrue(check.isFinishing());
        assertEquals("Semua baik", db().getSchedule(index, true, "").get(0).getCheckdesc());
        assertEquals("1001", db().getSchedule(index, true, "").get(0).getCheckby());
        // checkListKosong must equal the item count after every item is answered.
        assertEquals(items, db().checkListKosong(index));

        // back on the list the checked schedule's card is highlighted; its view, reused for an unchecked one, is not
        scheduleScreen.pause().resume();
        View checked = card(s, index);
        // The expected highlight colour for a checked card.
        int highlight = android.graphics.Color.parseColor("#FCF79D");
        assertEquals(highlight, ((android.graphics.drawable.ColorDrawable) checked.getBackground()).getColor());
        RecyclerView list = s.findViewById(R.id.blog_list);
        RecyclerView.ViewHolder reused = list.getChildViewHolder(checked);
        // Rebinds the checked card's holder to another position (1 if it sat at 0, otherwise 0),
        // which needs at least two cards. The reused view must then lose the highlight colour.
        list.getAdapter().bindViewHolder(reused, reused.getAdapterPosition() == 0 ? 1 : 0);
        assertTrue(!(checked.getBackground() instanceof android.graphics.drawable.ColorDrawable)
                || ((android.graphics.drawable.ColorDrawable) checked.getBackground()).getColor() != highlight);
    }

    private static Dialog finalNoteDialog() {
        // Waits for the latest dialog to be showing and to contain the swipe confirm view, which
        // marks it as the final note dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.swipe_confrm) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void uploadSendsItemsAndAttachmentsAndClearsLocalRows() throws Exception {
        Schedule s = openSchedule();
        download(s);
        String index = firstOpen();
        int n = Integer.parseInt(index);
        // Marks the schedule as fully checked locally instead of going through the check screen.
        checkedLocally(index);
        List<Checklist_check> items = db().getParamCheck(index);

        shadowOf(s).clickMenuItem(R.id.sync_chedule);
        // This sync first asks about resetting incomplete data; the positive answer starts the
        // upload.
        click(waitAlert("Data Checklist yang tidak lengkap akan direset ulang"), AlertDialog.BUTTON_POSITIVE);
        // Upload counts as done when no local attachments remain for the index and no progress
        // dialog shows.
        waitUntil(() -> db().getAttachment(index, "").isEmpty() && !busy());

        // After a successful upload the local items and schedule rows of this index are removed.
        assertTrue(db().getParamCheck(index).isEmpty());
        assertTrue(db().getSchedule(index, false, "").isEmpty());
        Map<String, Object> sch = backend.query("SELECT nmstat, checkdesc, checkby FROM chk_schedule WHERE indexsch = ?", n).get(0);
        assertEquals("Done", sch.get("nmstat"));
        assertEquals("Semua baik", sch.get("checkdesc"));
        assertEquals("1001", sch.get("checkby"));
        for (Checklist_check item : items) {
            // Each backend item holds the option that was selected locally.
            assertEquals(item.getOption(), backend.query("SELECT valopt FROM chk_item WHERE indexsch = ? AND idtemp = ?", n, item.getIdtempchecklist()).get(0).get("valopt"));
        }
        List<Map<String, Object>> att = backend.query("SELECT type, name_att, num FROM chk_attachment WHERE indexsch = ? ORDER BY id", n);
        // Ordered by id, the backend holds the photo first and the signature second, as
        // checkedLocally inserted them.
        assertEquals(2, att.size());
        assertEquals("FILE", att.get(0).get("type"));
        assertEquals("SIGN", att.get(1).get("type"));
        assertEquals("BUDI", att.get(1).get("name_att"));
    }

    @Test
    public void reportPreviewShowsThePdfOfTheStoredChecksOrOpensIt() throws Exception {
        Schedule s = openSchedule();
        shadowOf(s).clickMenuItem(R.id.report_chedule);
        // The report menu shows the date panel before any dates are chosen.
        assertEquals(View.VISIBLE, s.findViewById(R.id.ln_tgl).getVisibility());
        String link = "http://reports.example/jrs/getrpt.ashx?nrk=1001&tglawal=2020-01-01&tglakhir=2099-12-31";
        chooseDates(s);
        // The positive action opens the in-app preview; the negative action, further down, hands
        // the report link to an external viewer.
        click(waitAlert("Please choose your action!!!"), AlertDialog.BUTTON_POSITIVE);
        PreviewPdf preview = follow(s, PreviewPdf.class);
        ViewGroup root = preview.findViewById(R.id.remote_pdf_root);
        waitUntil(() -> root.getChildCount() == 1 && root.getChildAt(0) instanceof RemotePDFViewPager);
        // The PDF is cached under the last path segment of the link. ISO-8859-1 maps each byte to
        // one char, so the binary file can be searched as text.
        String pdf = new String(Files.readAllBytes(new File(preview.getCacheDir(), "getrpt.ashx").toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF"));
        // The PDF text holds the user, the chosen period and a stored checklist with its location.
        assertTrue(pdf.contains("1001 - Budi Santoso   Periode: 2020-01-01 s/d 2099-12-31"));
        assertTrue(pdf.contains("Checklist Toilet Harian  -  Toilet Lobby Pria"));

        chooseDates(s);
        click(waitAlert("Please choose your action!!!"), AlertDialog.BUTTON_NEGATIVE);
        Intent view = shadowOf(s).getNextStartedActivity();
        // The external viewer gets a VIEW intent with the report link and the type text/html.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(link, view.getDataString());
        assertEquals("text/html", view.getType());
    }

    private static void chooseDates(Schedule s) {
        // Month arguments of updateDate are zero-based, so 0 and 11 select the first and the last
        // month.
        s.findViewById(R.id.btn_chrt_tgl).performClick();
        DatePickerDialog from = (DatePickerDialog) ShadowDialog.getLatestDialog();
        from.updateDate(2020, 0, 1);
        click(from, DatePickerDialog.BUTTON_POSITIVE);
        s.findViewById(R.id.btn_chrt_tg2).performClick();
        DatePickerDialog to = (DatePickerDialog) ShadowDialog.getLatestDialog();
        to.updateDate(2099, 11, 31);
        click(to, DatePickerDialog.BUTTON_POSITIVE);
    }

    @Test
    public void downloadAsksBeforeResetAndStopsAtAnEmptyStep() throws Exception {
        Schedule s = openSchedule();
        download(s);
        String index = firstOpen();
        Checklist_check item = db().getParamCheck(index).get(0);
        // One item marked as selected, so the next sync warns that filled data will be reset.
        db().UpdateParamSelect(index, item.getIdtempchecklist(), "1", "");

        shadowOf(s).clickMenuItem(R.id.sync_chedule);
        click(waitAlert("Data Checklist yang sudah diisi akan direset ulang"), AlertDialog.BUTTON_NEGATIVE);
        // Declining cancels the sync with a toast, and the filled item is kept.
        assertEquals("Synchronize dibatalkan", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db().checkListKosongAll());

        // user 1004 has one schedule on the backend but no checklist items: the chain ends after the schedules
        backend.update("INSERT INTO chk_schedule (cdsch, nrk, cdloc, notesch, datesch, remark, nmstat) VALUES ('S2', '1004', 'L01', 'Cek malam', LOCALTIMESTAMP, '', 'Open')");
        new SessionManager(s).setNik("1004");
        shadowOf(s).clickMenuItem(R.id.sync_chedule);
        click(waitAlert("Data Checklist yang sudah diisi akan direset ulang"), AlertDialog.BUTTON_POSITIVE);
        TextView output = s.findViewById(R.id.output);
        // The condition waits for one local schedule, the completion text and no progress dialog.
        waitUntil(() -> db().getSchedule("", false, "").size() == 1 && "Synchronize Completed.".equals(output.getText().toString()) && !busy());
        assertEquals("Cek malam", db().getSchedule("", false, "").get(0).getNotesch());
        // No items and no options are stored for this user, so the chain stopped after the
        // schedules.
        assertEquals(0, db().checkListKosongAll());
        assertTrue(db().getOption("O1").isEmpty());
    }

    @Test
    public void leavingACheckWarnsAboutWhatIsMissing() throws Exception {
        Schedule s = openSchedule();
        download(s);
        String index = firstOpen();
        ScheduleCheck check = openCheck(s, index);
        SecureOpenHelper db = db();
        // The warnings come in this order. Each loop step answers negatively, stays on the screen,
        // then removes the cause of the current warning so the next one shows.
        String[] warnings = {"Ada item belum di check", "Check List belum ada tanda tangan", "Tidak ada photo di checklist ini", "Note akhir belum diisi"};
        for (int step = 0; step < warnings.length; step++) {
            check.onBackPressed();
            click(waitAlert(warnings[step]), AlertDialog.BUTTON_NEGATIVE);
            assertFalse(check.isFinishing());
            if (step == 0) {
                // Step 0 selects every item, which clears the unchecked-items warning.
                for (Checklist_check item : db.getParamCheck(index)) db.UpdateParamSelect(index, item.getIdtempchecklist(), "1", "");
            } else if (step == 1) {
                // Step 1 adds a named attachment, which counts as the signature.
                db.insertAttachment("1", index, photo(), Config.getTimeRightNow(), "BUDI");
            } else if (step == 2) {
                // Step 2 adds an unnamed attachment, which counts as a photo.
                db.insertAttachment("1", index, photo(), Config.getTimeRightNow(), "");
            }
        }
        check.onBackPressed();
        // Only the final note is missing now, and the positive answer leaves anyway.
        click(waitAlert("Note akhir belum diisi"), AlertDialog.BUTTON_POSITIVE);
        assertTrue(check.isFinishing());

        // with the final note given, it leaves without asking
        db.UpdateFinishChecklist(Config.getTimeRightNow(), "Semua baik", "1001", index);
        scheduleScreen.pause().resume();
        ScheduleCheck again = openCheck(s, index);
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void failedUploadsKeepLocalRowsAndAFailedAttachmentIsRetried() throws Exception {
        Schedule s = openSchedule();
        download(s);
        String index = firstOpen();
        int n = Integer.parseInt(index);
        checkedLocally(index);
        int items = db().getParamCheck(index).size();
        SessionManager sesi = new SessionManager(s);

        // the connection check, which sets the link back, has ended
        finishBackgroundTasks();
        // A loopback link on port 9 makes the upload fail with the connection error alert.
        sesi.setLink("http://127.0.0.1:9");
        shadowOf(s).clickMenuItem(R.id.sync_chedule);
        click(waitAlert("Data Checklist yang tidak lengkap akan direset ulang"), AlertDialog.BUTTON_POSITIVE);
        click(waitAlert("Failed !!!\nPlease Check : Koneksi anda bermasalah"), AlertDialog.BUTTON_POSITIVE);
        // The failed upload keeps the local items, and the backend schedule still has no checker.
        assertEquals(items, db().getParamCheck(index).size());
        assertNull(backend.query("SELECT checkby FROM chk_schedule WHERE indexsch = ?", n).get(0).get("checkby"));

        // the items go through, the attachments fail on the server
        sesi.setLink("http://primary.app.example");
        // Renaming the backend table makes only the attachment upload fail while the items upload
        // succeeds.
        backend.update("ALTER TABLE chk_attachment RENAME TO chk_attachment_off");
        shadowOf(s).clickMenuItem(R.id.sync_chedule);
        click(waitAlert("Data Checklist yang tidak lengkap akan direset ulang"), AlertDialog.BUTTON_POSITIVE);
        AlertDialog failed = waitAlert("Failed !!!\nPlease Check : Koneksi anda bermasalah");
        // The table is restored before the alert is dismissed, so the retry below can store the
        // attachments.
        backend.update("ALTER TABLE chk_attachment_off RENAME TO chk_attachment");
        click(failed, AlertDialog.BUTTON_POSITIVE);
        // The items were sent and removed locally, but both attachments stay for a later retry.
        assertTrue(db().getParamCheck(index).isEmpty());
        assertEquals(2, db().getAttachment(index, "").size());
        assertEquals("Done", backend.query("SELECT nmstat FROM chk_schedule WHERE indexsch = ?", n).get(0).get("nmstat"));

        // the next sync sends the attachments again
        shadowOf(s).clickMenuItem(R.id.sync_chedule);
        waitUntil(() -> db().getAttachment(index, "").isEmpty() && !busy());
        assertEquals(2, backend.query("SELECT * FROM chk_attachment WHERE indexsch = ?", n).size());
    }
}
