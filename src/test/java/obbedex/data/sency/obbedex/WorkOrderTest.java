/*
 * Robolectric tests drive the work-order screens end to end and check both what they show and the
 * rows they leave in the backend database. Each test logs in, builds a starting activity, and
 * moves from screen to screen by following the activity each screen starts. It acts through
 * clicks, synthesized touch strokes, dialogs and menu items, and seeds or alters backend rows
 * directly to set up each case. The static helpers at the top find views by id or exact label,
 * wait for lists, dialogs and toasts to settle, and turn point arrays into touch gestures.
 */
package obbedex.data.sency.obbedex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.time.Duration;
import java.security.MessageDigest;

import obbedex.data.sency.obbedex.Activity.MainMenu;
import obbedex.data.sency.obbedex.Activity.SnapImageActivity;
import obbedex.data.sency.obbedex.Activity.SnapItemDetail;
import obbedex.data.sency.obbedex.Activity.WOBeritaAcaraEntry;
import obbedex.data.sency.obbedex.Activity.WOBeritaAcaraList;
import obbedex.data.sency.obbedex.Activity.WODetail;
import obbedex.data.sency.obbedex.Activity.WODetailItem;
import obbedex.data.sency.obbedex.Activity.WOHeader;
import obbedex.data.sency.obbedex.Activity.WOMenu;
import obbedex.data.sency.obbedex.Activity.WOSignature;
import obbedex.data.sency.obbedex.Activity.WOSignatureList;
import obbedex.data.sency.obbedex.Helper.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics gives Bitmap real pixels, so jpeg() yields genuine JPEG bytes. The tall 1600dp
 * screen leaves room for every row to be laid out, so rows() can expect the child count to match
 * the item count, up to the eleven rows of the download test.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1600dp")
public class WorkOrderTest extends AppTest {

    private static String text(Activity screen, int id) {
        // Searches the whole window from the decor view, so views outside the content layout are
        // found too.
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String status(String noReq) throws Exception {
        // Reads the first matching row only; no_req is used as if unique, and an unknown number
        // makes get(0) throw.
        return (String) backend.query("SELECT status FROM wo_header WHERE no_req = ?", noReq).get(0).get("status");
    }

    /** The laid-out rows of a list, once it shows n of them. */
    private static RecyclerView rows(RecyclerView list, int n) {
        try {
            // Both counts must match: the adapter count shows the data arrived, and the child
            // count shows the rows were laid out, which row() and tap() need.
            waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == n && list.getChildCount() == n);
        } catch (AssertionError e) {
            // The rethrown message lists the adapter count (-1 when no adapter is set), the
            // laid-out count, the list height and the latest toast, so a timeout shows whether
            // data, layout or an error toast was the cause.
            throw new AssertionError("rows " + (list.getAdapter() == null ? -1 : list.getAdapter().getItemCount()) + "/" + list.getChildCount()
                    + " h" + list.getHeight() + " toast " + ShadowToast.getTextOfLatestToast());
        }
        return list;
    }

    private static View row(RecyclerView list, int id, String contains) {
        // Only laid-out children are searched, so callers first wait with rows() or waitUntil. The
        // match is a substring test, so "WO-0002" finds "No WO : WO-0002".
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), id).contains(contains)) return list.getChildAt(i);
        }
        throw new AssertionError("no row with " + contains);
    }

    private static void touch(View v, float[][] points) {
        // Every event shares this down time, and each event time is 10 ms after the last, which
        // gives the stroke a plausible pace.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            // The first point is always DOWN, and for two or more points the last is UP and those
            // between are MOVE. Five points give DOWN, MOVE, MOVE, MOVE, UP; two points give a
            // DOWN and an UP at one spot, which is a tap.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Coordinates are relative to the view receiving the event, and meta state 0 means no
            // modifier keys.
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, action, points[i][0], points[i][1], 0);
            v.dispatchTouchEvent(e);
            // Events come from a shared pool, so each one is returned once dispatched.
            e.recycle();
        }
    }

    /** A tap on a row, for the lists that listen through RecyclerTouchListener. */
    private static void tap(RecyclerView list, View row) {
        // The row's bounds are in the list's coordinates, so its centre can be sent straight to
        // the list. A 200×100 row at top 300 gives (100, 350).
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        // The event goes to the list, not the row, so a listener attached to the list sees it and
        // maps it back to the row under that point.
        touch(list, new float[][]{{x, y}, {x, y}});
    }

    private static void sign(View pad) {
        // Until the pad has a size, the stroke would fall outside it and draw nothing.
        waitUntil(() -> pad.getWidth() > 0);
        // All points lie within 220×100, so the stroke fits a pad of at least that size.
        touch(pad, new float[][]{{20, 20}, {60, 50}, {120, 90}, {180, 60}, {220, 100}});
    }

    private static Dialog dialogWith(int id) {
        // Requiring the wanted view keeps a previous, still-showing dialog from being returned in
        // place of the one just opened.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** A click on a view bound by ButterKnife, whose listener takes clicks again only once the main looper has run. */
    private static void click(View v) {
        v.performClick();
        // Idling runs posted work, including the step that lets the listener take its next click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickText(View root, String label) {
        // Clicks the exact label, as in the list dialogs for category and status where choices
        // carry no ids.
        View v = find(root, label);
        if (v == null) throw new AssertionError("no " + label);
        v.performClick();
    }

    private static View find(View v, String label) {
        // Depth-first in child order; the first TextView whose whole text equals the label wins.
        // Buttons are TextViews, so they match too.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(label)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), label);
                if (f != null) return f;
            }
        }
        // Null when nothing matches, which clickText turns into an assertion.
        return null;
    }

    private static void toast(String expected) {
        try {
            // showedToast checks every toast since the last reset, not only the latest.
            waitUntil(() -> ShadowToast.showedToast(expected));
        } catch (AssertionError e) {
            // If the toast never came, this comparison fails with the text that was shown, which
            // the timeout alone would not report.
            assertEquals(expected, ShadowToast.getTextOfLatestToast());
        }
        // Clearing the record means a later toast() for the same text needs a new toast; the
        // download test relies on this for its second "Data berhasil di update".
        ShadowToast.reset();
    }

    private static WOHeader header() {
        loggedIn();
        // setup() runs the full create-start-resume sequence, so the screen begins loading its
        // list at once.
        return Robolectric.buildActivity(WOHeader.class).setup().get();
    }

    /** From the work-order list, the detail of one order, once loaded. */
    private WODetail detail(String noReq) {
        WOHeader header = header();
        RecyclerView list = header.findViewById(R.id.listWO);
        // Any rows will do; the wanted order is then found among them by number.
        waitUntil(() -> list.getChildCount() > 0);
        tap(list, row(list, R.id.nowo, noReq));
        WODetail detail = follow(header, WODetail.class);
        // Each order here has exactly one detail row, and its buttons are only usable once it is
        // laid out.
        rows(detail.findViewById(R.id.listDetailWO), 1);
        return detail;
    }

    private static String md5(String s) throws Exception {
        // BigInteger drops leading zero bytes, so %032x pads back to 32 lowercase hex digits; a
        // digest starting 0x0f would otherwise lose its leading zero.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }

    private static byte[] jpeg() {
        // The size and colour only need to give a decodable image.
        Bitmap b = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    @Test
    public void homeOpensTheListWhichRefreshesSearchesAndOpensAnOrder() throws Exception {
        loggedIn();
        MainMenu home = Robolectric.buildActivity(MainMenu.class).setup().get();
        while (shadowOf(home).getNextStartedActivity() != null) ;
        click(home.findViewById(R.id.card_view_wo));
        WOHeader header = follow(home, WOHeader.class);
        // Four orders are seeded for this user before the test begins.
        RecyclerView list = rows(header.findViewById(R.id.listWO), 4);
        assertEquals("Descs : Kran wastafel toilet lobby bocor", text(row(list, R.id.nowo, "WO-0002"), R.id.subject));

        // This row goes straight into the backend, so only a reload can bring it into the list.
        backend.update("INSERT INTO wo_header VALUES ('WO-0009', 'Karpet lobby basah', LOCALTIMESTAMP, '1003', 'EGD', 'HKP', 'Request', 'PENDING',"
                + " '1001', 'Lobby', 'PAN', NULL)");
        SwipeRefreshLayout swipe = header.findViewById(R.id.swipe);
        // The refresh listener is read from SwipeRefreshLayout's private field and called
        // directly, as a pull gesture would call it.
        Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pulled.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pulled.get(swipe)).onRefresh();
        rows(list, 5);

        ((EditText) header.findViewById(R.id.searchtext)).setText("KARPET");
        header.findViewById(R.id.search).performClick();
        rows(list, 1);
        ((EditText) header.findViewById(R.id.searchtext)).setText("atap");
        header.findViewById(R.id.search).performClick();
        // A search with no hits shows this toast.
        toast("Data tidak ada");
        // The list is cleared after the toast, so the looper is run on before the empty list is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(0, list.getChildCount());
        ((EditText) header.findViewById(R.id.searchtext)).setText("");
        header.findViewById(R.id.search).performClick();

        tap(rows(list, 5), row(list, R.id.nowo, "WO-0004"));
        WODetail detail = follow(header, WODetail.class);
        rows(detail.findViewById(R.id.listDetailWO), 1);
        assertEquals("No WO   :  WO-0004", text(detail, R.id.noid));
    }

    @Test
    public void detailCommentsAndApproval() throws Exception {
        WODetail detail = detail("WO-0004");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.approvebtn).getVisibility());

        // The first send has an empty comment; the later count of one shows it stored nothing.
        detail.findViewById(R.id.commentbtn).performClick();
        Dialog comments = dialogWith(R.id.btn_assign);
        comments.findViewById(R.id.btn_assign).performClick();
        detail.findViewById(R.id.commentbtn).performClick();
        // The comment dialog is reopened, so the second one is fetched afresh.
        comments = dialogWith(R.id.btn_assign);
        ((EditText) comments.findViewById(R.id.comment)).setText("Mohon segera");
        comments.findViewById(R.id.btn_assign).performClick();
        toast("Pesan berhasil dikirim");
        assertEquals(1, backend.query("SELECT * FROM wo_comment WHERE no_req = 'WO-0004'").size());
        assertEquals("Mohon segera", backend.query("SELECT itemcomment FROM wo_comment WHERE no_req = 'WO-0004'").get(0).get("itemcomment"));

        // For a pending order, approve opens an action dialog whose edit button reads "Approve".
        detail.findViewById(R.id.approvebtn).performClick();
        Dialog action = dialogWith(R.id.tv_btn_edit);
        assertEquals("Approve", text(action.getWindow().getDecorView(), R.id.tv_btn_edit));
        action.findViewById(R.id.tv_btn_edit).performClick();
        toast("Update berhasil");
        // Approval moves the order from PENDING to ON PROGRESS.
        assertEquals("ON PROGRESS", status("WO-0004"));
        // Once approved, the detail reloads, the row's edit button shows and the approve button
        // hides.
        waitUntil(() -> detail.findViewById(R.id.listDetailWO).findViewById(R.id.btneditWO) != null
                && detail.findViewById(R.id.listDetailWO).findViewById(R.id.btneditWO).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.approvebtn).getVisibility());
    }

    @Test
    public void approveAndReviseBelongToTheTargetDeptAndCloseToTheCreator() throws Exception {
        // The logged-in user sees no approve button on these two orders.
        assertEquals(View.GONE, detail("WO-0002").findViewById(R.id.approvebtn).getVisibility());
        assertEquals(View.GONE, detail("WO-0001").findViewById(R.id.approvebtn).getVisibility());
        WODetail done = detail("WO-0003");
        // On a DONE order this user created, the same button reads "CLOSE WO" and its third action
        // closes it.
        assertEquals("CLOSE WO", ((TextView) done.findViewById(R.id.approvebtn)).getText().toString());
        done.findViewById(R.id.approvebtn).performClick();
        dialogWith(R.id.tv_btn_3).findViewById(R.id.tv_btn_3).performClick();
        toast("Update berhasil");
        assertEquals("CLOSED", status("WO-0003"));

        // A different user and dept are set on the session before the header screen loads, so
        // WO-0002 now shows its approve button.
        SessionManager sesi = loggedIn();
        sesi.setNik("1003");
        sesi.setDept("EGD");
        WOHeader header = Robolectric.buildActivity(WOHeader.class).setup().get();
        RecyclerView list = header.findViewById(R.id.listWO);
        waitUntil(() -> list.getChildCount() > 0);
        tap(list, row(list, R.id.nowo, "WO-0002"));
        WODetail pending = follow(header, WODetail.class);
        rows(pending.findViewById(R.id.listDetailWO), 1);
        assertEquals(View.VISIBLE, pending.findViewById(R.id.approvebtn).getVisibility());
        pending.findViewById(R.id.approvebtn).performClick();
        // Revise without a reason is refused, and the status stays PENDING.
        dialogWith(R.id.tv_btn_cancel).findViewById(R.id.tv_btn_cancel).performClick();
        toast("Alasan revisi harus diisi");
        assertEquals("PENDING", status("WO-0002"));
        pending.findViewById(R.id.approvebtn).performClick();
        Dialog action = dialogWith(R.id.tv_btn_cancel);
        ((EditText) action.findViewById(R.id.edt_qty)).setText("Lampirkan foto kran");
        action.findViewById(R.id.tv_btn_cancel).performClick();
        toast("Update berhasil");
        assertEquals("REVISE", status("WO-0002"));
        // The reason is stored as a comment prefixed "REVISE: ".
        assertEquals("REVISE: Lampirkan foto kran", backend.query("SELECT itemcomment FROM wo_comment WHERE no_req = 'WO-0002'").get(0).get("itemcomment"));
    }

    private WODetailItem item(WODetail detail) {
        RecyclerView items = detail.findViewById(R.id.listDetailWO);
        // The edit button shows only for an order ON PROGRESS, which each caller sets first.
        waitUntil(() -> items.getChildAt(0).findViewById(R.id.btneditWO).getVisibility() == View.VISIBLE);
        items.getChildAt(0).findViewById(R.id.btneditWO).performClick();
        WODetailItem item = follow(detail, WODetailItem.class);
        // The item screen fills the static SessionManager.MTList; waiting for its six entries
        // keeps the pickers from being used before it loads.
        waitUntil(() -> SessionManager.MTList.size() == 6);
        return item;
    }

    private static Dialog pics(WODetailItem item) {
        item.findViewById(R.id.assign).performClick();
        Dialog pics = dialogWith(R.id.btn_assign);
        RecyclerView list = pics.findViewById(R.id.recycler_view);
        // Every PIC row must be laid out, so row() can reach any name.
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0 && list.getChildCount() == list.getAdapter().getItemCount());
        return pics;
    }

    @Test
    public void itemEditSavesFieldsCategoryStatusAndPicsThenTheDetailReloads() throws Exception {
        // Sets ON PROGRESS directly, so the item screen can open without an approval step.
        backend.update("UPDATE wo_header SET status = 'ON PROGRESS' WHERE no_req = 'WO-0004'");
        WODetail detail = detail("WO-0004");
        WODetailItem item = item(detail);
        assertEquals(View.VISIBLE, item.findViewById(R.id.btnsave).getVisibility());

        item.findViewById(R.id.cause).performClick();
        Dialog note = dialogWith(R.id.tv_btn_edit);
        ((EditText) note.findViewById(R.id.edt_qty)).setText("Tumpahan oli forklift");
        note.findViewById(R.id.tv_btn_edit).performClick();
        item.findViewById(R.id.starttime).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 2 shows as 03 in the start-time text checked
        // below, day before month.
        date.updateDate(2024, 2, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the date opens a time picker next, so both steps are needed before the field
        // is filled.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> text(item, R.id.starttime).equals("05-03-2024 09:05"));
        item.findViewById(R.id.category).performClick();
        // Choices are picked by label; the saved row below shows "Plumbing" stored as C2 and
        // "DONE" as S3.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Plumbing");
        item.findViewById(R.id.status).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "DONE");

        Dialog pics = pics(item);
        RecyclerView picList = pics.findViewById(R.id.recycler_view);
        // One PIC is already ticked, so ticking a second gives both names, joined by commas, and
        // both niks saved as "1001,1002".
        row(picList, R.id.txt_Name, "Sari Wulandari (1002)").findViewById(R.id.chk_selected).performClick();
        pics.findViewById(R.id.btn_assign).performClick();
        assertEquals("Budi Santoso (1001),Sari Wulandari (1002)", text(item, R.id.assign));

        item.findViewById(R.id.btnsave).performClick();
        toast("Update berhasil");
        assertEquals(1, backend.query("SELECT * FROM wo_detail WHERE no_req = 'WO-0004' AND analist = 'Tumpahan oli forklift'"
                + " AND start_time = '05-03-2024 09:05' AND idcategory = 'C2' AND status_det = 'S3' AND nrkpic_dt = '1001,1002'").size());
        RecyclerView items = detail.findViewById(R.id.listDetailWO);
        // After the save, the detail list reloads and shows the PIC names without niks.
        waitUntil(() -> text(items.getChildAt(0), R.id.pic).equals("PIC : Budi Santoso, Sari Wulandari"));
    }

    @Test
    public void picsNeedAuthorisationAndSaveNeedsAPic() throws Exception {
        backend.update("UPDATE wo_header SET status = 'ON PROGRESS' WHERE no_req = 'WO-0004'");
        WODetailItem item = item(detail("WO-0004"));
        // The header's PIC is changed to someone else, so the current user may no longer edit the
        // item's PICs.
        backend.update("UPDATE wo_header SET nrkpic = '1003' WHERE no_req = 'WO-0004'");
        item.findViewById(R.id.assign).performClick();
        toast("Anda tidak punya otorisasi untuk merubah PIC");
        // Restoring the PIC lets the dialog open below.
        backend.update("UPDATE wo_header SET nrkpic = '1001' WHERE no_req = 'WO-0004'");

        Dialog pics = pics(item);
        RecyclerView picList = pics.findViewById(R.id.recycler_view);
        // Every ticked box is cleared so the PIC selection ends up empty.
        for (int i = 0; i < picList.getChildCount(); i++) {
            View box = picList.getChildAt(i).findViewById(R.id.chk_selected);
            if (((android.widget.CheckBox) box).isChecked()) box.performClick();
        }
        pics.findViewById(R.id.btn_assign).performClick();
        // Read before the save, so the unchanged value shows the rejected save wrote nothing.
        String before = (String) backend.query("SELECT nrkpic_dt FROM wo_detail WHERE no_req = 'WO-0004'").get(0).get("nrkpic_dt");
        item.findViewById(R.id.btnsave).performClick();
        toast("PIC harus diisi");
        assertEquals(before, backend.query("SELECT nrkpic_dt FROM wo_detail WHERE no_req = 'WO-0004'").get(0).get("nrkpic_dt"));
    }

    @Test
    public void minutesWithPhotoAndSignatureAreSavedAndListed() throws Exception {
        backend.update("UPDATE wo_header SET status = 'ON PROGRESS' WHERE no_req = 'WO-0004'");
        WODetail detail = detail("WO-0004");
        RecyclerView items = detail.findViewById(R.id.listDetailWO);
        // The minutes button, like the edit button, shows only once the order is ON PROGRESS.
        waitUntil(() -> items.getChildAt(0).findViewById(R.id.btnbaWO).getVisibility() == View.VISIBLE);
        items.getChildAt(0).findViewById(R.id.btnbaWO).performClick();
        WOBeritaAcaraList minutes = follow(detail, WOBeritaAcaraList.class);
        // The minutes list shows a loading dialog at first; the add button is used only after it
        // closes.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        minutes.findViewById(R.id.fab).performClick();
        WOBeritaAcaraEntry entry = follow(minutes, WOBeritaAcaraEntry.class);

        entry.findViewById(R.id.fab).performClick();
        // The photo screen is started from the entry, and its intent is rebuilt here through the
        // application's record of started activities.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SnapImageActivity snap = Robolectric.buildActivity(SnapImageActivity.class, next).setup().get();
        snap.findViewById(R.id.btn_snap_gallery).performClick();
        Intent pick = shadowOf(snap).getNextStartedActivityForResult().intent;
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The JPEG bytes are registered under the URI the fake gallery result returns, so the
        // photo screen can read them.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(jpeg()));
        shadowOf(snap).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        snap.findViewById(R.id.btn_snap_save).performClick();
        // "Save (1)" shows one photo attached to the entry.
        waitUntil(() -> text(entry, R.id.saveButton).equals("Save (1)"));

        ((EditText) entry.findViewById(R.id.descs)).setText("Area sudah bersih");
        sign(entry.findViewById(R.id.signaturePad));
        entry.findViewById(R.id.saveButton).performClick();
        // A save with a photo and a signature but no signer name is refused.
        toast("Nama penandatangan harus diisi");
        ((EditText) entry.findViewById(R.id.signby)).setText("Pak Joko");
        entry.findViewById(R.id.saveButton).performClick();
        toast("Update berhasil");
        // A successful save finishes the entry screen.
        assertTrue(entry.isFinishing());
        assertEquals(1, backend.query("SELECT * FROM wo_att a JOIN wo_att_img i ON i.recordid = a.recordid WHERE a.remark = 'Area sudah bersih'"
                + " AND a.signby = 'Pak Joko' AND a.signimg IS NOT NULL AND a.createuser = '1001'").size());

        // The minutes list reloads with the new record.
        RecyclerView list = rows(minutes.findViewById(R.id.listWO), 1);
        assertEquals("Sign By : Pak Joko", text(list.getChildAt(0), R.id.pic));
        tap(list, list.getChildAt(0));
        SnapItemDetail record = follow(minutes, SnapItemDetail.class);
        assertEquals("Area sudah bersih", text(record, R.id.ba_desc));
        assertEquals("Ditandatangani : Pak Joko", text(record, R.id.ba_signby));
        // The record detail shows two images, though one photo was added.
        assertEquals(2, ((RecyclerView) record.findViewById(R.id.ba_images)).getAdapter().getItemCount());

        backend.update("DELETE FROM wo_att");
        // This local broadcast makes the list reload, so the deleted records drop out.
        LocalBroadcastManager.getInstance(minutes).sendBroadcast(new Intent("custom-event-listba"));
        rows(list, 0);
    }

    @Test
    public void signedOrderIsOfferedAtLogoutSyncedAndNotDownloadedAgain() throws Exception {
        WOHeader header = header();
        shadowOf(header).clickMenuItem(R.id.signature);
        WOSignatureList local = follow(header, WOSignatureList.class);
        // The local signature list holds the one DONE order awaiting signature.
        RecyclerView list = rows(local.findViewById(R.id.blog_list), 1);
        assertEquals("Request Number : WO-0003", text(list.getChildAt(0), R.id.wo_noreq));
        shadowOf(local).clickMenuItem(R.id.search);
        // The search field lives in the action bar's custom view, shown by the search item.
        EditText search = local.getSupportActionBar().getCustomView().findViewById(R.id.edtSearch);
        search.setText("gudang");
        rows(list, 1);
        search.setText("lift");
        // "lift" matches nothing.
        rows(list, 0);
        // Choosing search again closes it and brings back the full list.
        shadowOf(local).clickMenuItem(R.id.search);
        rows(list, 1).getChildAt(0).performClick();

        WOSignature signature = follow(local, WOSignature.class);
        assertEquals("Status : DONE", text(signature, R.id.wo_status));
        assertEquals("Created by : Budi Santoso", text(signature, R.id.wo_by));
        sign(signature.findViewById(R.id.signaturePad));
        click(signature.findViewById(R.id.saveButton));
        toast("Signature saved");
        // The signature view appears once the signature is saved.
        assertEquals(View.VISIBLE, signature.findViewById(R.id.wo_sign).getVisibility());

        MainMenu home = Robolectric.buildActivity(MainMenu.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.acoount_logout);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming logout opens a second alert, so the test waits for an alert other than the
        // confirmation.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Upload WO", offer.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        WOSignatureList upload = follow(home, WOSignatureList.class);
        RecyclerView signed = rows(upload.findViewById(R.id.blog_list), 1);
        // The upload icon marks a signed order not yet sent.
        assertEquals(View.VISIBLE, signed.getChildAt(0).findViewById(R.id.icon_upload).getVisibility());

        // Sync is run from the first list screen, whose rows are checked after it.
        shadowOf(local).clickMenuItem(R.id.sync_wo);
        waitUntil(() -> ShadowToast.showedToast("Data berhasil di update"));
        assertTrue(ShadowToast.showedToast("WO WO-0003 telah di sinkron"));
        // Once synced, the local list is empty, and the server holds the signature under the
        // signing user's nik.
        rows(list, 0);
        assertEquals(1, backend.query("SELECT * FROM wo_sign WHERE no_req = 'WO-0003' AND nrk = '1001' AND img IS NOT NULL").size());
    }

    @Test
    public void downloadPagesUntilAnEmptyPageAndEndsOnANetworkError() throws Exception {
        // Inserts eleven orders, WP-10 through WP-20 inclusive, for user 1004.
        for (int i = 10; i <= 20; i++) {
            backend.update("INSERT INTO wo_header VALUES (?, 'Cek CCTV', LOCALTIMESTAMP, '1004', 'SEC', 'EGD', 'Request', 'DONE', '1003', 'Pos', 'APT', NULL)",
                    "WP-" + i);
        }
        SessionManager sesi = loggedIn();
        sesi.setNik("1004");
        sesi.setDept("SEC");
        WOSignatureList local = Robolectric.buildActivity(WOSignatureList.class).setup().get();
        toast("Data berhasil di update");
        rows(local.findViewById(R.id.blog_list), 11);
        // The first load leaves no last id stored.
        assertEquals("", sesi.getLastIdWO());

        shadowOf(local).clickMenuItem(R.id.sync_wo);
        long deadline = System.currentTimeMillis() + 10000;
        while (sesi.getLastIdWO().isEmpty() && System.currentTimeMillis() < deadline) SystemClock.sleep(5);
        // Port 1 on a loopback address refuses connections, so the next page request fails.
        sesi.setLink("http://127.0.0.11:1");
        rows(local.findViewById(R.id.blog_list), 10);
        // The failure reaches the user as a toast with the exception text.
        assertTrue(ShadowToast.showedToast("Failed !!!\nPlease Check : java.net.ConnectException: Connection refused"));
        // Even after the error, the run ends with the completion toast and the progress bar
        // hidden.
        toast("Data berhasil di update");
        assertEquals(View.GONE, local.findViewById(R.id.progressBar2).getVisibility());
    }

    @Test
    public void portalPagesLoadForTheUserWithBackAndForward() throws Exception {
        WOHeader header = header();
        shadowOf(header).clickMenuItem(R.id.wo_portal);
        WOMenu portal = follow(header, WOMenu.class);
        WebView web = portal.findViewById(R.id.webview);
        // The portal URL carries the user's nik and the lowercase hex MD5 of "pass1001".
        String auth = "?user=1001&pass=" + md5("pass1001");
        assertEquals("http://staff-portal.example/wo/wo_mob_view.aspx" + auth, web.getUrl());
        shadowOf(portal).clickMenuItem(R.id.wo_pending);
        assertEquals("http://staff-portal.example/wo/wo_mob_pending.aspx" + auth, web.getUrl());
        // The shadow WebView keeps no history of loads, so each page is pushed by hand for back
        // and forward to move through.
        shadowOf(web).pushEntryToHistory(web.getUrl());
        // The client is called as a link tap would call it, loading the progress page in the same
        // view.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://staff-portal.example/wo/wo_mob_progress.aspx" + auth);
        shadowOf(web).pushEntryToHistory(web.getUrl());
        click(portal.findViewById(R.id.btn_back));
        assertEquals("http://staff-portal.example/wo/wo_mob_pending.aspx" + auth, web.getUrl());
        click(portal.findViewById(R.id.btn_forward));
        assertEquals("http://staff-portal.example/wo/wo_mob_progress.aspx" + auth, web.getUrl());
        // The progress menu item loads the page already shown, so the URL stays the same.
        shadowOf(portal).clickMenuItem(R.id.wo_prog);
        assertEquals("http://staff-portal.example/wo/wo_mob_progress.aspx" + auth, web.getUrl());
    }
}
