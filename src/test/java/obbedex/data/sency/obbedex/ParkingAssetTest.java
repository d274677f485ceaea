/*
 * Drives the parking-registration and asset-audit screens through Robolectric, starting from the
 * home menu, and checks both what the screens show and the rows the backend ends up holding. The
 * screen helpers reach each activity the way a user would: they click a card, row or button and
 * then follow the activity that was started. The action helpers find views by the text they show,
 * tap dialogs, and fake the results of the camera, gallery and QR scanner. Most steps idle the
 * main looper so that posted clicks and dialog updates run before the next assertion. The tests
 * are split into whole jobs and the rules that refuse bad input.
 */
package obbedex.data.sency.obbedex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.zxing.client.android.Intents;
import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import obbedex.data.sency.obbedex.Activity.AuditAsset;
import obbedex.data.sency.obbedex.Activity.MainMenu;
import obbedex.data.sency.obbedex.Activity.Parking;
import obbedex.data.sency.obbedex.Activity.ParkingHistory;
import obbedex.data.sency.obbedex.Activity.PortalHRHome;
import obbedex.data.sency.obbedex.Activity.PreviewImage;
import obbedex.data.sency.obbedex.Helper.SessionManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics gives real Bitmap pixels, so the JPEGs written by jpeg and the width decoded
 * from the stored STNK are real image data.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ParkingAssetTest extends AppTest {

    // ---- screens reached from the app's start ----

    private MainMenu home() {
        // setup() runs the menu's create, start and resume in one call, so whatever loggedIn
        // prepares must already be in place when the menu is built.
        loggedIn();
        return Robolectric.buildActivity(MainMenu.class).setup().get();
    }

    /** Home, "Portal" card, "Form" tab, "Registrasi Parkir", with its history loaded. */
    private ParkingHistory parkingHistory() {
        MainMenu menu = home();
        // Clicking the card only starts PortalHRHome; follow then builds the screen from the
        // intent the menu started.
        menu.findViewById(R.id.card_view_portal).performClick();
        PortalHRHome portal = follow(menu, PortalHRHome.class);
        ((BottomNavigationView) portal.findViewById(R.id.default_bottom_navigation)).setSelectedItemId(R.id.action_form);
        // Idling runs the work posted by the tab switch, so the Form tab's list is bound before
        // its children are searched.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView forms = portal.findViewById(R.id.sectioned_recycler_view);
        // Only rows that are laid out exist as children, so the loop scrolls one position further
        // on each pass. It ends only once a visible row shows "Registrasi Parkir".
        for (int i = 0; rowShowing(forms, "Registrasi Parkir") == null; i++) {
            forms.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The row is looked up again rather than kept from the loop condition, because rowShowing
        // returns a fresh search of the current children.
        rowShowing(forms, "Registrasi Parkir").performClick();
        ParkingHistory history = follow(portal, ParkingHistory.class);
        // History rows are read by index later, so this returns only once the list adapter holds
        // at least one row.
        waitUntil(() -> rows(history) > 0);
        return history;
    }

    /** The history's "+" button and one of its two request kinds. */
    private Parking request(ParkingHistory history, String kind) {
        history.findViewById(R.id.fab).performClick();
        // The "+" button opens a dialog offering the two request kinds; the kind is chosen by its
        // exact label.
        tap(ShadowDialog.getLatestDialog(), kind);
        Parking parking = follow(history, Parking.class);
        // The Parking screen is handed back only after the latest dialog is no longer showing, so
        // later taps do not land behind it.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return parking;
    }

    private AuditAsset audit() {
        MainMenu menu = home();
        menu.findViewById(R.id.card_view_asset).performClick();
        AuditAsset audit = follow(menu, AuditAsset.class);
        AutoCompleteTextView emp = audit.findViewById(R.id.actKaryawan);
        // A non-null adapter on the employee field is used as the sign that the audit screen's
        // lists have loaded.
        waitUntil(() -> emp.getAdapter() != null);
        // Clearing the started-activity queue means scan() reads the scanner intent first, not an
        // earlier start.
        shadowOf(audit).clearNextStartedActivities();
        return audit;
    }

    // ---- user actions ----

    private static int rows(ParkingHistory history) {
        ListView list = history.findViewById(R.id.lv_his);
        // A list with no adapter yet counts as zero rows, so waitUntil(rows > 0) can poll before
        // loading finishes.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private static List<String> row(ParkingHistory history, int i) {
        ListView list = history.findViewById(R.id.lv_his);
        // getView with a null convert view inflates a fresh row for position i, and texts then
        // reads what that row would show.
        return texts(list.getAdapter().getView(i, null, list));
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Only VISIBLE TextViews count, and buttons are TextViews too. The recursion walks
        // children in order, so texts come out in layout order.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    private static View rowShowing(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Only attached children are searched, so this returns null for a row that is scrolled
            // out of view.
            if (texts(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
        }
        return null;
    }

    private static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the search text, ignoring
        // case. The loop then keeps only an exact match; for example, a search for "Kirim" would
        // skip a view reading "Kirim ulang".
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (((TextView) v).getText().toString().equals(text)) return v;
        }
        // The failure message lists every visible text under the root, which shows what was on
        // screen instead.
        throw new AssertionError("no " + text + " in " + texts(root));
    }

    private static void tap(Dialog dialog, String text) {
        // Dialog contents sit in the dialog's own window, so the search starts from its decor view
        // rather than the activity's.
        withText(dialog.getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void press(Activity a, String button) {
        withText(a.getWindow().getDecorView(), button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View field) {
        long t = SystemClock.uptimeMillis();
        // A down and an up event at (1,1), 30 ms apart, make a tap through dispatchTouchEvent, for
        // fields that react to touch rather than to performClick.
        field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Touches a vehicle-type field and picks the type in the picker. */
    private static void pickType(Parking parking, int field, String type) {
        touch(parking.findViewById(field));
        tap(ShadowDialog.getLatestDialog(), type);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // Toasts shown by posted work only exist after the looper runs, so the looper is idled
        // before the latest toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static AlertDialog alert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Waits for a new alert dialog (the reply of a request, past its progress dialog) and returns it. */
    private static AlertDialog nextAlert(AlertDialog before) {
        // ProgressDialog is an AlertDialog, so the newest alert may be the progress dialog. This
        // waits for one that differs from before, is not a progress dialog and is showing.
        waitUntil(() -> alert() != before && !(alert() instanceof ProgressDialog) && alert().isShowing());
        return alert();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    private static File jpeg(File file, int color) throws Exception {
        // The result is a 500 by 250 picture filled with one colour and written as a JPEG at
        // quality 90. The file is returned so callers can create and use it in one expression.
        Bitmap bitmap = Bitmap.createBitmap(500, 250, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** "Photo STNK", "Camera"; the camera app writes its photo where the app asked. */
    private static void stnkByCamera(Parking parking) throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        // Registering a fake camera activity for ACTION_IMAGE_CAPTURE lets the capture intent
        // resolve on the shadow package manager.
        shadowOf(parking.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        parking.findViewById(R.id.btn_stnk).performClick();
        tap(ShadowDialog.getLatestDialog(), "Camera");
        // The app asks the camera to write to EXTRA_OUTPUT. The test writes a blue JPEG under that
        // URI's last path segment in the app's external Pictures directory, then reports RESULT_OK
        // with no data, as a camera given an output URI does.
        Intent capture = shadowOf(parking).getNextStartedActivityForResult().intent;
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        jpeg(new File(parking.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment()), Color.BLUE);
        shadowOf(parking).receiveResult(capture, Activity.RESULT_OK, null);
    }

    /** "Dokumen Pendukung", "OK", "Gallery"; the gallery returns a picture it holds. */
    private static void documentFromGallery(Parking parking) throws Exception {
        File picture = jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "doc.jpg"), Color.GREEN);
        Uri uri = Uri.parse("content://com.example.gallery/images/7");
        RoboCursor cursor = new RoboCursor();
        // The gallery URI is mapped to a one-row cursor whose MediaStore DATA column holds the
        // green picture's path, so a lookup of that column on the URI finds a real file.
        cursor.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        cursor.setResults(new Object[][]{{picture.getPath()}});
        shadowOf(parking.getContentResolver()).setCursor(uri, cursor);
        AlertDialog before = alert();
        // Tapping "Dokumen Pendukung" first shows an AlertDialog, checked here to be new.
        // Accepting it opens the source chooser, where "Gallery" is picked.
        parking.findViewById(R.id.btn_other).performClick();
        assertTrue(alert() != before);
        click(alert(), DialogInterface.BUTTON_POSITIVE);
        tap(ShadowDialog.getLatestDialog(), "Gallery");
        Intent pick = shadowOf(parking).getNextStartedActivityForResult().intent;
        // The gallery is expected to be reached with ACTION_PICK; the chosen URI comes back as the
        // result intent's data.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(parking).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** The zxing scanner hands its result back as its host would. */
    private static void scan(AuditAsset audit, String contents) {
        press(audit, "Scan QR");
        Intent scanner = shadowOf(audit).getNextStartedActivityForResult().intent;
        // The scanner intent must ask only for QR_CODE. The contents are returned under
        // Intents.Scan.RESULT, the extra zxing's integrator reads.
        assertEquals(IntentIntegrator.QR_CODE, scanner.getStringExtra(Intents.Scan.FORMATS));
        shadowOf(audit).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, contents));
    }

    // ---- jobs ----

    @Test
    public void portalFormRegistrasiParkirShowsHistoryAndOpensBothRequestKinds() throws Exception {
        ParkingHistory history = parkingHistory();
        // The history screen's action bar title is "Parking Transaction".
        assertEquals("Parking Transaction", history.getSupportActionBar().getTitle());
        // The last row holds the request already stored for this user: a new, approved motorbike
        // request with plate B 4521 KJT.
        int seeded = rows(history) - 1;
        assertTrue(row(history, seeded).containsAll(java.util.Arrays.asList("New Request", "B 4521 KJT", "Motor", "Approved")));

        ListView list = history.findViewById(R.id.lv_his);
        // The row view is built freshly by getView and its "bawah" view is clicked. That starts
        // PreviewImage with a link to the STNK picture for that request's id.
        list.getAdapter().getView(seeded, null, list).findViewById(R.id.bawah).performClick();
        Intent preview = shadowOf(history).getNextStartedActivity();
        assertEquals(PreviewImage.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getStringExtra("link_img").startsWith("http://primary.app.example/ws_karyawan/stnk?id="));

        Parking replacement = request(history, "Replacement Request");
        assertEquals("Replacement Request", replacement.getSupportActionBar().getTitle());
        // Only the replacement request shows the dataterminate section; a new request hides it
        // with GONE.
        assertEquals(View.VISIBLE, replacement.findViewById(R.id.dataterminate).getVisibility());
        Parking fresh = request(history, "New Request");
        assertEquals("New Request", fresh.getSupportActionBar().getTitle());
        assertEquals(View.GONE, fresh.findViewById(R.id.dataterminate).getVisibility());
    }

    @Test
    public void newParkingRequestWithStnkAndDocumentIsStoredAndRefreshesHistory() throws Exception {
        ParkingHistory history = parkingHistory();
        // The row count before sending is kept so the refreshed history can be checked for exactly
        // one more row.
        int before = rows(history);
        Parking parking = request(history, "New Request");
        pickType(parking, R.id.vtype, "Mobil");
        assertEquals("Mobil", text(parking, R.id.vtype));
        // The plate is typed in lower case without spaces, so the confirmation and the stored row
        // show the normalisation.
        type(parking, R.id.vno, "b1234xyz");
        type(parking, R.id.owner, "Hadi Santoso");
        type(parking, R.id.rowner, "Ayah");

        stnkByCamera(parking);
        documentFromGallery(parking);
        parking.findViewById(R.id.imgOther).performClick();
        Intent preview = shadowOf(parking).getNextStartedActivity();
        assertEquals(PreviewImage.class.getName(), preview.getComponent().getClassName());
        // Once a document is picked, tapping its thumbnail previews the in-memory picture:
        // link_img is "BITMAP" rather than a URL.
        assertEquals("BITMAP", preview.getStringExtra("link_img"));
        // The session's captured image string is read now; it is compared, Base64-decoded, with
        // the stored img2 bytes.
        String doc = new SessionManager(parking).getImgCapture();
        assertEquals(View.VISIBLE, parking.findViewById(R.id.imgDel).getVisibility());

        press(parking, "Kirim");
        AlertDialog confirm = alert();
        // The confirmation shows the vehicle type in capitals and the plate spaced and
        // upper-cased, so "b1234xyz" becomes "B 1234 XYZ".
        assertTrue(message(confirm), message(confirm).startsWith("Anda mengajukan parkir berlangganan MOBIL dengan No Polisi B 1234 XYZ,"));
        click(confirm, DialogInterface.BUTTON_POSITIVE);
        AlertDialog answer = nextAlert(confirm);
        assertEquals("Pendaftaran parkir B 1234 XYZ berhasil dikirim", message(answer));

        // The stored row is found by the normalised plate, which proves the spaced form is what
        // gets sent.
        Map<String, Object> reg = backend.query("SELECT * FROM parking_reg WHERE nopol_baru = ?", "B 1234 XYZ").get(0);
        assertEquals("1001", reg.get("userid"));
        // Choosing "Mobil" is stored as vehicle kind "1", and a new request as transaction kind
        // "A".
        assertEquals("1", reg.get("jenis_kend"));
        assertEquals("Hadi Santoso", reg.get("owner"));
        assertEquals("Ayah", reg.get("relation_owner"));
        assertEquals("A", reg.get("jentrans"));
        byte[] stnk = (byte[]) reg.get("stnk");
        // The stored STNK picture decodes 1000 pixels wide, although the camera wrote a
        // 500-pixel-wide JPEG.
        assertEquals(1000, android.graphics.BitmapFactory.decodeByteArray(stnk, 0, stnk.length).getWidth());
        assertArrayEquals(android.util.Base64.decode(doc, android.util.Base64.DEFAULT), (byte[]) reg.get("img2"));

        click(answer, DialogInterface.BUTTON_POSITIVE);
        // Accepting the success alert finishes Parking, and the history screen then reloads with
        // the new request in the first row.
        assertTrue(parking.isFinishing());
        waitUntil(() -> rows(history) == before + 1);
        assertTrue(row(history, 0).contains("B 1234 XYZ"));
    }

    @Test
    public void historyRefreshWithNoRowsLeftEmptiesTheList() throws Exception {
        ParkingHistory history = parkingHistory();
        ListView list = history.findViewById(R.id.lv_his);
        // The list must show rows before the delete, so an empty list afterwards can only come
        // from the refresh.
        waitUntil(() -> list.getChildCount() > 0);
        backend.update("DELETE FROM parking_reg WHERE userid = '1001'");
        // The "event-parking" local broadcast makes the history reload. With no rows left for the
        // user, the list must become empty rather than keep its old rows.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(history).sendBroadcast(new Intent("event-parking"));
        waitUntil(() -> list.getChildCount() == 0);
        assertEquals(0, rows(history));
    }

    @Test
    public void assetAuditSavesAsScannedAndWithEditedNoteAndTypedEmployee() throws Exception {
        AuditAsset audit = audit();
        assertEquals("Scan Asset", audit.getSupportActionBar().getTitle());
        // A department name typed in full is accepted and saved as its code, "SEC" for "Security".
        type(audit, R.id.autoCompleteTextView, "Security");
        scan(audit, "AST-0004");
        waitUntil(() -> audit.findViewById(R.id.rl_scanresult).getVisibility() == View.VISIBLE);
        // A listed asset code fills scantext with the code followed by the asset's name and shows
        // the result panel.
        assertTrue(text(audit, R.id.scantext), text(audit, R.id.scantext).startsWith("AST-0004 - Handy Talky Motorola"));
        AlertDialog before = alert();
        audit.findViewById(R.id.btnsaveaudit).performClick();
        AlertDialog saved = nextAlert(before);
        click(saved, DialogInterface.BUTTON_POSITIVE);
        // Confirming the saved alert hides the result panel and clears the scanned text, ready for
        // the next scan.
        assertEquals(View.GONE, audit.findViewById(R.id.rl_scanresult).getVisibility());
        assertEquals("", text(audit, R.id.scantext));
        Map<String, Object> plain = backend.query("SELECT * FROM asset_audit WHERE noasset = 'AST-0004'").get(0);
        assertEquals("SEC", plain.get("kddept"));
        assertEquals("1001", plain.get("nrk"));

        scan(audit, "AST-0004");
        waitUntil(() -> audit.findViewById(R.id.rl_scanresult).getVisibility() == View.VISIBLE);
        // The edit path opens the edit panel, where the employee name and a note are typed before
        // saving.
        audit.findViewById(R.id.btneditaudit).performClick();
        assertEquals(View.VISIBLE, audit.findViewById(R.id.rl_editresult).getVisibility());
        type(audit, R.id.actKaryawan, "Sari Wulandari");
        type(audit, R.id.edKeterangan, "Dipinjam untuk pos parkir");
        audit.findViewById(R.id.btn_saveedit).performClick();
        // nextAlert(saved) needs an alert other than the first save's, so the second save's reply
        // is the one accepted.
        click(nextAlert(saved), DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.GONE, audit.findViewById(R.id.rl_editresult).getVisibility());
        // The edited record is picked out by a non-empty note. The employee name "Sari Wulandari"
        // is stored as nrkpengguna "1002", and the department is kept.
        Map<String, Object> edit = backend.query("SELECT * FROM asset_audit WHERE noasset = 'AST-0004' AND ket <> '' ").get(0);
        assertEquals("Dipinjam untuk pos parkir", edit.get("ket"));
        assertEquals("1002", edit.get("nrkpengguna"));
        assertEquals("SEC", edit.get("kddept"));
    }

    // ---- rules ----

    @Test
    public void plateGetsSpacesAroundItsDigitRunAndCapitals() throws Exception {
        Parking parking = request(parkingHistory(), "New Request");
        pickType(parking, R.id.vtype, "Motor");
        type(parking, R.id.owner, "Budi Santoso");
        type(parking, R.id.rowner, "Pribadi");
        stnkByCamera(parking);
        // Each pair is the typed plate and the one shown. "d77ab" becomes "D 77 AB" (the digit run
        // gets a space on each side, and letters go upper-case), "b 1234 xyz" keeps its spacing in
        // capitals, and "B12C34", with two digit runs, stays as it is.
        String[][] plates = {{"d77ab", "D 77 AB"}, {"b 1234 xyz", "B 1234 XYZ"}, {"B12C34", "B12C34"}};
        for (String[] p : plates) {
            type(parking, R.id.vno, p[0]);
            press(parking, "Kirim");
            assertEquals("Anda mengajukan parkir berlangganan MOTOR dengan No Polisi " + p[1] + ", jika kendaraan atas nama orang lain,"
                    + " maka harus melampirkan dokumen pendukung, apakah data sudah benar dan lengkap?", message(alert()));
            // The negative button only closes the confirmation, so the same screen is reused for
            // the next plate without sending anything.
            click(alert(), DialogInterface.BUTTON_NEGATIVE);
        }
    }

    @Test
    public void parkingRequestRefusesMissingFieldsAndShowsTheBackendsRefusal() throws Exception {
        ParkingHistory history = parkingHistory();
        Parking parking = request(history, "Replacement Request");
        // The checks come one at a time in a fixed order, each press of "Kirim" showing the toast
        // for the first missing field.
        press(parking, "Kirim");
        assertEquals("Jenis kendaraan harus dipilih", toast());
        pickType(parking, R.id.vtype, "Motor");
        press(parking, "Kirim");
        assertEquals("No Polisi harus diisi", toast());
        // A plate of only spaces is refused like an empty one.
        type(parking, R.id.vno, "  ");
        press(parking, "Kirim");
        assertEquals("No Polisi harus diisi", toast());
        type(parking, R.id.vno, "B 4521 KJT");
        press(parking, "Kirim");
        assertEquals("Pemilik kendaraan harus diisi", toast());
        type(parking, R.id.owner, "Budi Santoso");
        press(parking, "Kirim");
        assertEquals("Relasi dengan pemilik kendaraan harus diisi", toast());
        type(parking, R.id.rowner, "Pribadi");
        // Picking an alternative vehicle type makes its plate required.
        pickType(parking, R.id.valt, "Mobil");
        press(parking, "Kirim");
        assertEquals("No Polisi kendaraan alternatif harus diisi", toast());
        type(parking, R.id.vnoalt, "B 77 AB");
        press(parking, "Kirim");
        // For a replacement, the old vehicle's type and plate are checked after the alternative
        // vehicle, with the same messages as for the new vehicle.
        assertEquals("Jenis kendaraan harus dipilih", toast());
        pickType(parking, R.id.vtypeold, "Motor");
        press(parking, "Kirim");
        assertEquals("No Polisi harus diisi", toast());
        type(parking, R.id.vnoold, "B 1 A");
        press(parking, "Kirim");
        // The STNK photo is the last check, so every text field must be valid before it is
        // reached.
        assertEquals("Photo STNK harus dilampirkan", toast());

        stnkByCamera(parking);
        documentFromGallery(parking);
        // Deleting the document makes the delete icon INVISIBLE. The thumbnail then starts a new
        // ACTION_PICK instead of a preview.
        parking.findViewById(R.id.imgDel).performClick();
        assertEquals(View.INVISIBLE, parking.findViewById(R.id.imgDel).getVisibility());
        parking.findViewById(R.id.imgOther).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(parking).getNextStartedActivity().getAction());
        press(parking, "Kirim");
        AlertDialog confirm = alert();
        click(confirm, DialogInterface.BUTTON_POSITIVE);
        AlertDialog refusal = nextAlert(confirm);
        // The backend's refusal is shown as the reply because B 4521 KJT already has a
        // registration.
        assertEquals("Nomor polisi B 4521 KJT sudah terdaftar", message(refusal));
        click(refusal, DialogInterface.BUTTON_POSITIVE);
        // After a refusal the screen stays open, and the existing registration is still the only
        // one with that plate.
        assertFalse(parking.isFinishing());
        assertEquals(1, backend.query("SELECT * FROM parking_reg WHERE nopol_baru = 'B 4521 KJT'").size());
    }

    @Test
    public void scanNeedsAListedDepartmentAndEditAListedEmployee() throws Exception {
        AuditAsset audit = audit();
        press(audit, "Scan QR");
        // Scanning is refused with an empty department. The lowercase "housekeeping" is refused
        // too, so the department must match exactly, case included.
        assertEquals("Departemen tidak ada", toast());
        type(audit, R.id.autoCompleteTextView, "housekeeping");
        press(audit, "Scan QR");
        assertEquals("Departemen tidak ada", toast());
        // A refused scan never starts the scanner.
        assertNull(shadowOf(audit).peekNextStartedActivityForResult());

        type(audit, R.id.autoCompleteTextView, "Housekeeping");
        scan(audit, "http://mall.example/whats-on");
        // Scanned contents that are a web address are opened with ACTION_VIEW on that URI.
        Intent browser = shadowOf(audit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://mall.example/whats-on", browser.getData().toString());
        scan(audit, "AST");
        // "AST" with no number part is refused as an invalid QR code.
        assertEquals("QR Code tidak valid", toast());
        scan(audit, "AST-9999");
        waitUntil(() -> text(audit, R.id.scantext).length() > 0);
        // An unlisted asset code is reported in scantext itself, and the result panel stays GONE.
        assertEquals("Kode QR tidak terdaftar", text(audit, R.id.scantext));
        assertEquals(View.GONE, audit.findViewById(R.id.rl_scanresult).getVisibility());

        scan(audit, "AST-0001");
        waitUntil(() -> audit.findViewById(R.id.rl_scanresult).getVisibility() == View.VISIBLE);
        audit.findViewById(R.id.btneditaudit).performClick();
        type(audit, R.id.actKaryawan, "Orang Lain");
        audit.findViewById(R.id.btn_saveedit).performClick();
        // An employee name that is not in the list is refused on saving the edit, and nothing is
        // stored for the asset.
        assertEquals("Karyawan tidak ada", toast());
        assertTrue(backend.query("SELECT * FROM asset_audit WHERE noasset = 'AST-0001'").isEmpty());

        // a lookup that cannot reach the server says so
        loggedIn().setLink("http://127.0.0.8:1");
        scan(audit, "AST-0001");
        waitUntil(() -> "Koneksi gagal".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed lookup the scanned text stays empty.
        assertEquals("", text(audit, R.id.scantext));
    }
}
