/*
 * Robolectric tests drive the app's post flow end to end, from the boss home through the image
 * picker, collage, photo grid, drawing screen, post form, outbox and upload screens. Each test
 * captures the intents a screen starts and hands results back with receiveResult, since activities
 * are built and linked by hand here rather than by a running system. Results are checked in the UI
 * (latest dialog, latest toast, text views), in rows read back with backend.query, and in the
 * local database through SecureOpenHelper. The tap, press and idle helpers drain the main looper
 * after each click so a chained dialog is showing before the next step reads dialog().
 */
package obbedex.data.sency.obbedex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import obbedex.data.sency.obbedex.Activity.BossActivity;
import obbedex.data.sency.obbedex.Activity.DrawImage;
import obbedex.data.sency.obbedex.Activity.ImageFrameActivity;
import obbedex.data.sency.obbedex.Activity.ImagePopup;
import obbedex.data.sency.obbedex.Activity.Login;
import obbedex.data.sency.obbedex.Activity.MainMenu;
import obbedex.data.sency.obbedex.Activity.OutboxPost;
import obbedex.data.sency.obbedex.Activity.Post;
import obbedex.data.sency.obbedex.Activity.PreviewImage;
import obbedex.data.sency.obbedex.Activity.SnapImageActivityMOD;
import obbedex.data.sency.obbedex.Activity.Upload;
import obbedex.data.sency.obbedex.Database.SecureOpenHelper;
import obbedex.data.sency.obbedex.Helper.SessionManager;
import obbedex.data.sency.obbedex.collage.CollageActivity;
import obbedex.data.sency.obbedex.collage.PuzzleViewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode gives decoded bitmaps real pixels, which hasColour and the getPixel checks
 * depend on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostTest extends AppTest {

    /**
     * The boss home every test starts from; newPost clicks its button and the outbox test selects
     * one of its tabs.
     */
    private BossActivity home;
    private SecureOpenHelper db;
    /**
     * Set by newPost so a later step can match a draft reopened from the outbox against the id the
     * post first got.
     */
    private String draftId;

    /** Logs in as 1001 (the login stores the locations and the PIC list) and opens the boss home. */
    @Before
    public void openHome() {
        // The main menu's background work has to finish before it leads on to Login.
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        finishBackgroundTasks();
        Login login = follow(menu, Login.class);
        ((EditText) login.findViewById(R.id.username_login_edt)).setText("1001");
        ((EditText) login.findViewById(R.id.passwrd_login_edt)).setText("pass1001");
        login.findViewById(R.id.login_btn).performClick();
        // Login counts as done once it has started an activity with a resolved component; that
        // started intent is not followed, and home is built on its own below.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null
                && shadowOf(login).peekNextStartedActivity().getComponent() != null);
        home = Robolectric.buildActivity(BossActivity.class).setup().get();
        // the board's loads end with a progress dialog, which would count as the latest alert
        finishBackgroundTasks();
        // Opened on the application context, so it reads the same local database the activities
        // write drafts and reports to.
        db = new SecureOpenHelper(RuntimeEnvironment.getApplication());
        // After this reset, dialog() returns only dialogs the test itself raises.
        ShadowAlertDialog.reset();
        // These session fields are static, so values left by an earlier test in the same JVM would
        // otherwise carry over.
        SessionManager.imagePath = "";
        SessionManager.snapImages2.clear();
    }

    /**
     * Turns a Base64 "bitImg" extra back into a bitmap; decodeByteArray gives null if the bytes
     * are not an image.
     */
    private static Bitmap decode(String base64) {
        byte[] b = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }

    /**
     * Channel 0 is red, 1 green, 2 blue; a pixel counts when that channel is above 150 and more
     * than 80 above both others, e.g. (255, 0, 0) passes for channel 0 while grey (128, 128, 128)
     * fails all three, so a grey photo only passes where something coloured was drawn.
     */
    private static boolean hasColour(Bitmap b, int channel) {
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                int p = b.getPixel(x, y);
                int[] c = {Color.red(p), Color.green(p), Color.blue(p)};
                // For channel 2 the other two indices are (2+1)%3 = 0 and (2+2)%3 = 1, so blue is
                // compared with red and green.
                if (c[channel] > 150 && c[channel] > c[(channel + 1) % 3] + 80 && c[channel] > c[(channel + 2) % 3] + 80) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Chained dialogs each replace the latest one, so this always refers to whichever dialog is
     * showing now.
     */
    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void tap(View view) {
        view.performClick();
        idle();
    }

    /**
     * Clicks a button of the latest dialog and idles so the next dialog in a chain is shown before
     * it is read.
     */
    private static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    /**
     * Finds views by visible text, for buttons that are easier to reach by label than by id; it
     * throws if nothing matches and does not idle, so callers idle afterwards.
     */
    private static void click(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /**
     * Builds the same result intent shape the image picker returns, with only each item's path
     * set.
     */
    private static Intent picked(String... paths) {
        ArrayList<ImageItem> items = new ArrayList<>();
        for (String path : paths) {
            ImageItem item = new ImageItem();
            item.path = path;
            items.add(item);
        }
        return new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
    }

    /** The new-post button: Post opens the collage picker at once. */
    private Post newPost() {
        home.findViewById(R.id.fab).performClick();
        Post post = follow(home, Post.class);
        // Post carries this id on to the drawing screen and into any draft it saves.
        draftId = post.getIntent().getStringExtra("idchecked");
        return post;
    }

    /** Picks one image in the picker Post opened; Post hands it on to DrawImage. */
    private DrawImage pickOne(Post post, File photo) {
        // Peeked, not consumed, so this intent can still be matched when the collage result is
        // handed back to Post below.
        Intent toCollage = shadowOf(post).peekNextStartedActivity();
        CollageActivity collage = follow(post, CollageActivity.class);
        // Consumed here so it can key the picker result handed back to the collage.
        Intent toGrid = shadowOf(collage).getNextStartedActivity();
        shadowOf(collage).receiveResult(toGrid, ImagePicker.RESULT_CODE_ITEMS, picked(photo.getPath()));
        // With one picked image the collage finishes straight away instead of opening the puzzle
        // layout screen.
        assertTrue(collage.isFinishing());
        // Robolectric does not pass a finished activity's result back to its caller, so the
        // collage's code and data are handed to Post by hand.
        shadowOf(post).receiveResult(toCollage, shadowOf(collage).getResultCode(), shadowOf(collage).getResultIntent());
        DrawImage draw = follow(post, DrawImage.class);
        idle();
        return draw;
    }

    /**
     * Draws a horizontal line across the vertical middle from 20% to 80% of the width in ten 30 ms
     * moves; on a 500 px wide pad x goes 100, 130, 160 and so on up to 400, ending with ACTION_UP
     * at 400 after 330 ms.
     */
    private static void stroke(View pad) {
        long t = SystemClock.uptimeMillis();
        float y = pad.getHeight() / 2f;
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pad.getWidth() * 0.2f, y, 0));
        for (int i = 1; i <= 10; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, pad.getWidth() * (0.2f + 0.06f * i), y, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, pad.getWidth() * 0.8f, y, 0));
    }

    /** Fills PIC (first row), project PAN, location Lobby Tower A, non-MOD note, as the dialogs chain. */
    private void fillForm(String note) {
        // The first dialog in the chain is the PIC list; populateItems creates the list's child
        // views so row 0 can be clicked.
        ListView pics = (ListView) dialog().findViewById(R.id.lv_category);
        shadowOf(pics).populateItems();
        pics.getChildAt(0).findViewById(R.id.param_tv_row).performClick();
        // Each clickOnItem answers the dialog that replaced the previous one; these positions
        // depend on the lists the login stored, so changing those lists changes which project and
        // location the form gets.
        shadowOf(dialog()).clickOnItem(2);
        shadowOf(dialog()).clickOnItem(0);
        shadowOf(dialog()).clickOnItem(3);
        ((EditText) dialog().findViewById(R.id.edtAddNote)).setText(note);
        // The positive button confirms the note, which closes the chain.
        press(AlertDialog.BUTTON_POSITIVE);
    }

    /**
     * Saving the drawing without changes returns to a fresh Post whose PIC dialog is already the
     * latest dialog, which fillForm expects.
     */
    private Post postWithPhoto(File photo) {
        DrawImage draw = pickOne(newPost(), photo);
        tap(draw.findViewById(R.id.draw_save));
        Post post = follow(draw, Post.class);
        idle();
        return post;
    }

    @Test
    public void newPostWithPhotoIsSentWithItsFields() throws Exception {
        Post post = postWithPhoto(photo("p1.jpg", Color.GRAY));
        fillForm("Lampu lobby mati");
        assertEquals("Location : Lobby Tower A", ((TextView) post.findViewById(R.id.tv_loc_rep)).getText().toString());
        assertEquals("Note : Lampu lobby mati", ((TextView) post.findViewById(R.id.tv_note)).getText().toString());
        assertTrue(((TextView) post.findViewById(R.id.tv_cat_post)).getText().toString().startsWith("PIC : "));

        shadowOf(post).clickMenuItem(R.id.post);
        // Sending runs in the background, so the test waits for the success toast before reading
        // the backend.
        waitUntil(() -> "Posting Submit Successfully".equals(ShadowToast.getTextOfLatestToast()));
        List<Map<String, Object>> rows = backend.query("SELECT id, lokasi, user_post, from_dept, to_dept, proj, type, img FROM post WHERE note = ?", "Lampu lobby mati");
        assertEquals(1, rows.size());
        Map<String, Object> row = rows.get(0);
        // The post id is fourteen digits long.
        assertTrue(String.valueOf(row.get("id")).matches("\\d{14}"));
        assertEquals("Lobby Tower A", row.get("lokasi"));
        assertEquals("1001", row.get("user_post"));
        assertEquals("HKP", row.get("from_dept"));
        // The chosen PIC was row 0, so the target department is that first parameter's department.
        assertEquals(db.ListParameter().get(0).getKdDept(), row.get("to_dept"));
        assertEquals("PAN", row.get("proj"));
        assertEquals("1", row.get("type"));
        assertNotNull(BitmapFactory.decodeByteArray((byte[]) row.get("img"), 0, ((byte[]) row.get("img")).length));

        // After a successful send the post offers a share; declining it closes the post screen.
        assertEquals("Do you want to share to Whatsapp?", shadowOf(dialog()).getMessage().toString());
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(post.isFinishing());
    }

    @Test
    public void drawingKeepsPenColoursUndoRotateAndTheDraftId() throws Exception {
        Post post = newPost();
        String id = post.getIntent().getStringExtra("idchecked");
        DrawImage first = pickOne(post, photo("p2.jpg", Color.GRAY));
        // Kept so fresh DrawImage screens can be built from the same photo for the undo, rotate
        // and back-press cases.
        Intent toDraw = first.getIntent();
        assertEquals(id, toDraw.getStringExtra("idchecked"));

        tap(first.findViewById(R.id.draw_red));
        stroke(first.findViewById(R.id.img_preview));
        tap(first.findViewById(R.id.draw_save));
        // Saving starts Post with the draft id, type "1" and the drawn image as Base64 in
        // "bitImg".
        Intent back = shadowOf(first).getNextStartedActivity();
        assertEquals(id, back.getStringExtra("idchecked"));
        assertEquals("1", back.getStringExtra("TypePost"));
        // A red stroke over the grey photo must show up as strongly red pixels.
        assertTrue(hasColour(decode(back.getStringExtra("bitImg")), 0));

        // Built from the original intent, so it starts from the unmarked photo rather than the
        // red-stroked one.
        DrawImage undo = Robolectric.buildActivity(DrawImage.class, toDraw).setup().get();
        idle();
        tap(undo.findViewById(R.id.draw_blue));
        stroke(undo.findViewById(R.id.img_preview));
        tap(undo.findViewById(R.id.draw_undo));
        tap(undo.findViewById(R.id.draw_save));
        Bitmap undone = decode(shadowOf(undo).getNextStartedActivity().getStringExtra("bitImg"));
        // After undo no blue pixel may remain, which holds only if the blue stroke was removed,
        // since the photo itself is grey.
        assertFalse(hasColour(undone, 2));

        DrawImage rotate = Robolectric.buildActivity(DrawImage.class, toDraw).setup().get();
        idle();
        tap(rotate.findViewById(R.id.draw_rotate));
        idle();
        tap(rotate.findViewById(R.id.draw_save));
        Bitmap turned = decode(shadowOf(rotate).getNextStartedActivity().getStringExtra("bitImg"));
        // After rotating, the pixel two in from the left edge at mid-height must have red above
        // 240, while the centre pixel must keep red below 160.
        assertTrue(Color.red(turned.getPixel(2, turned.getHeight() / 2)) > 240);
        assertTrue(Color.red(turned.getPixel(turned.getWidth() / 2, turned.getHeight() / 2)) < 160);

        DrawImage cancel = Robolectric.buildActivity(DrawImage.class, toDraw).setup().get();
        // Backing out without drawing still returns the draft id, with "1" in "bitImg" in place of
        // an image.
        cancel.onBackPressed();
        Intent unchanged = shadowOf(cancel).getNextStartedActivity();
        assertEquals("1", unchanged.getStringExtra("bitImg"));
        assertEquals(id, unchanged.getStringExtra("idchecked"));
    }

    @Test
    public void photoGridFramesSeveralPhotosIntoThePost() throws Exception {
        Post post = newPost();
        // Discards the collage picker intent Post opened, because this test goes through the photo
        // grid instead.
        shadowOf(post).getNextStartedActivity();
        SnapImageActivityMOD snap = Robolectric.buildActivity(SnapImageActivityMOD.class).setup().get();
        snap.findViewById(R.id.btn_snap_gallery).performClick();
        Intent gallery = shadowOf(snap).getNextStartedActivityForResult().intent;
        // Three gallery images come back as ClipData, one Uri per item; the count text then reads
        // "3 / 4 foto".
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(photo("g1.jpg", Color.RED)));
        clip.addItem(new ClipData.Item(Uri.fromFile(photo("g2.jpg", Color.BLUE))));
        clip.addItem(new ClipData.Item(Uri.fromFile(photo("g3.jpg", Color.GREEN))));
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(snap).receiveResult(gallery, Activity.RESULT_OK, result);
        assertEquals("3 / 4 foto", ((TextView) snap.findViewById(R.id.tv_snap_count)).getText().toString());

        snap.findViewById(R.id.btn_snap_save).performClick();
        ImageFrameActivity frame = follow(snap, ImageFrameActivity.class);
        idle();
        click(frame, "Save");
        idle();
        assertTrue(frame.isFinishing());
        // The framed picture arrives as a DrawImage start recorded on the post screen, carrying
        // the post's draft id.
        Intent toDraw = shadowOf(post).getNextStartedActivity();
        assertEquals(DrawImage.class.getName(), toDraw.getComponent().getClassName());
        assertEquals(post.getIntent().getStringExtra("idchecked"), toDraw.getStringExtra("idchecked"));
        Bitmap framed = decode(toDraw.getStringExtra("bitImg"));
        // The framed image is square to within 2 px, and both the red and blue photos must appear
        // in it.
        assertEquals(framed.getWidth(), framed.getHeight(), 2);
        assertTrue(hasColour(framed, 0) && hasColour(framed, 2));
    }

    @Test
    public void collageOfSeveralImagesComesBackToThePost() throws Exception {
        Post post = newPost();
        Intent toCollage = shadowOf(post).peekNextStartedActivity();
        CollageActivity collage = follow(post, CollageActivity.class);
        Intent toGrid = shadowOf(collage).getNextStartedActivity();
        shadowOf(collage).receiveResult(toGrid, ImagePicker.RESULT_CODE_ITEMS,
                picked(photo("c1.jpg", Color.RED).getPath(), photo("c2.jpg", Color.BLUE).getPath()));
        assertTrue(collage.isFinishing());
        // With two images the collage finishes and also opens the puzzle layout screen, and the
        // returned result must not close Post.
        PuzzleViewActivity puzzle = follow(collage, PuzzleViewActivity.class);
        shadowOf(post).receiveResult(toCollage, shadowOf(collage).getResultCode(), shadowOf(collage).getResultIntent());
        assertFalse(post.isFinishing());
        idle();
        LinearLayout layouts = (LinearLayout) puzzle.findViewById(R.id.puzzle_layouts);
        // At least two layouts are needed so the one at index 1 can be picked.
        assertTrue(layouts.getChildCount() > 1);
        layouts.getChildAt(1).performClick();
        click(puzzle, "Done");
        idle();
        // Pressing Done leads to DrawImage being started from the post screen with a square image
        // that contains both photos.
        Intent toDraw = shadowOf(post).getNextStartedActivity();
        assertEquals(DrawImage.class.getName(), toDraw.getComponent().getClassName());
        Bitmap collaged = decode(toDraw.getStringExtra("bitImg"));
        assertEquals(collaged.getWidth(), collaged.getHeight(), 2);
        assertTrue(hasColour(collaged, 0) && hasColour(collaged, 2));
    }

    @Test
    public void failedPostIsKeptInOutboxThenEditedResentAndDeleted() throws Exception {
        Post post = postWithPhoto(photo("p5.jpg", Color.GRAY));
        fillForm("Pintu darurat macet");
        SessionManager sesi = new SessionManager(RuntimeEnvironment.getApplication());
        // Pointing the session link at this address makes the send fail with the "Failed " toast.
        sesi.setLink("http://127.0.0.9:1");
        shadowOf(post).clickMenuItem(R.id.post);
        waitUntil(() -> "Failed ".equals(ShadowToast.getTextOfLatestToast()));
        // The link is set back before the draft is resent from the outbox.
        sesi.setLink("http://primary.app.example");
        press(AlertDialog.BUTTON_POSITIVE);
        // Backing out of an unsent post asks whether to save it; yes stores it in the local outbox
        // and nothing reaches the backend.
        post.onBackPressed();
        assertEquals("Do you want to save ?", shadowOf(dialog()).getMessage().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Saving in outbox", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.query("SELECT id FROM post WHERE note = ?", "Pintu darurat macet").size());

        ((TabLayout) home.findViewById(R.id.tabpost)).getTabAt(8).select();
        // Tab index 8 of the boss home opens the outbox list.
        OutboxPost outbox = follow(home, OutboxPost.class);
        RecyclerView list = (RecyclerView) outbox.findViewById(R.id.blog_list);
        idle();
        // The single outbox row shows the location as title and the note as message.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Lobby Tower A", ((TextView) row.findViewById(R.id.stat_judul)).getText().toString());
        assertEquals("Pintu darurat macet", ((TextView) row.findViewById(R.id.stat_pesan)).getText().toString());

        row.performClick();
        Post draft = follow(outbox, Post.class);
        assertEquals(draftId, draft.getIntent().getStringExtra("idchecked"));
        // Reopened from the outbox, the draft keeps its original id and shows the bare note, with
        // no "Note : " prefix.
        assertEquals("Pintu darurat macet", ((TextView) draft.findViewById(R.id.tv_note)).getText().toString());
        shadowOf(draft).clickMenuItem(R.id.post);
        waitUntil(() -> "Posting Submit Successfully".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> sent = backend.query("SELECT lokasi, proj, from_dept, img FROM post WHERE note = ?", "Pintu darurat macet").get(0);
        assertEquals("Lobby Tower A", sent.get("lokasi"));
        assertEquals("PAN", sent.get("proj"));
        assertEquals("HKP", sent.get("from_dept"));
        assertNotNull(sent.get("img"));
        // the posted draft leaves the outbox
        assertTrue(db.ListChecking_errorUpload().isEmpty());

        // A row inserted directly into the local outbox is used to test deleting by long press.
        db.insertCheckingActivity(draftId, "Lobby Tower A", "2099-01-01 01:01:01", "1001", "Pintu darurat macet", "1", "PAN", "HKP", "", "EGD",
                Base64.encodeToString(new byte[]{1, 2, 3}, Base64.DEFAULT));
        OutboxPost again = Robolectric.buildActivity(OutboxPost.class).setup().get();
        RecyclerView kept = (RecyclerView) again.findViewById(R.id.blog_list);
        idle();
        kept.getChildAt(0).performLongClick();
        assertEquals("Delete ?", shadowOf(dialog()).getMessage().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        // Confirming the delete empties both the list on screen and the local table.
        assertEquals(0, kept.getAdapter().getItemCount());
        assertTrue(db.ListChecking_errorUpload().isEmpty());
    }

    @Test
    public void outboxUploadSendsRowsUntilTheServerRefusesOne() throws Exception {
        SessionManager sesi = new SessionManager(RuntimeEnvironment.getApplication());
        String img = Base64.encodeToString(new byte[]{1, 2, 3}, Base64.DEFAULT);
        // Two queued rows; the first has a note, the second has an empty note.
        db.insertCheckingActivity("100120990101010101", "Pool Deck", "2099-01-01 01:01:01", "1001", "Kursi kolam patah", "2", "APT", "HKP", "", "EGD", img);
        db.insertCheckingActivity("100120990101020202", "Pool Deck", "2099-01-01 02:02:02", "1001", "", "1", "APT", "HKP", "", "EGD", img);
        OutboxPost outbox = Robolectric.buildActivity(OutboxPost.class).setup().get();
        shadowOf(outbox).clickMenuItem(R.id.upload_outbox);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(dialog()).getMessage().toString().startsWith("Posting Failed"));
        // The first row reaches the backend with its own id and its project, departments and type
        // unchanged.
        Map<String, Object> sent = backend.query("SELECT id, proj, from_dept, to_dept, type, kd_tbl FROM post WHERE note = ?", "Kursi kolam patah").get(0);
        assertEquals("100120990101010101", sent.get("id"));
        assertEquals("APT", sent.get("proj"));
        assertEquals("HKP", sent.get("from_dept"));
        assertEquals("EGD", sent.get("to_dept"));
        assertEquals("2", sent.get("type"));
        List<?> left = db.ListChecking_errorUpload();
        // The second row stays queued, and the session image capture is left empty afterwards.
        assertEquals(1, left.size());
        assertEquals("100120990101020202", db.ListChecking_errorUpload().get(0).getCheckingiD());
        assertEquals("", sesi.getImgCapture());

        // once the last row is sent the list is empty
        db.deleteCheckedListAll();
        // A single row with a note, which the next upload should send and clear.
        db.insertCheckingActivity("100120990101030303", "Pool Deck", "2099-01-01 03:03:03", "1001", "Lampu kolam mati", "1", "APT", "HKP", "", "EGD", img);
        shadowOf(outbox).clickMenuItem(R.id.upload_outbox);
        RecyclerView list = (RecyclerView) outbox.findViewById(R.id.blog_list);
        // Both the local table and the list on screen have to be empty before the next upload.
        waitUntil(() -> db.ListChecking_errorUpload().isEmpty() && list.getChildCount() == 0);
        // Uploading with nothing queued only shows a "No data" toast.
        shadowOf(outbox).clickMenuItem(R.id.upload_outbox);
        assertEquals("No data", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uploadScreenSendsPendingChecksAndRemovesAcceptedOnes() throws Exception {
        // Two pending reports with status "N"; the second has an empty note.
        db.insertReportToday("100120990202030303", "L01", "2099-02-02 03:03:03", "1001", "Lantai licin", "Waiting", "N");
        db.insertReportToday("100120990202040404", "L02", "2099-02-02 04:04:04", "1001", "", "Waiting", "N");
        // Called directly on the home activity instead of through a menu, and then followed to the
        // Upload screen.
        home.Upload();
        Upload upload = follow(home, Upload.class);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && shadowOf(dialog()).getMessage().toString().startsWith("Gagal Upload"));
        // The first report leaves the local pending list and the second stays, shown as the
        // screen's single row.
        waitUntil(() -> db.ListChecked("N").size() == 1);
        Map<String, Object> sent = backend.query("SELECT lokasi, user_post, waktu, kd_tbl FROM post WHERE id = ?", "100120990202030303").get(0);
        // The stored location is "Lobby Tower A" although the report was queued with "L01", so the
        // code is turned into the name the login saved.
        assertEquals("Lobby Tower A", sent.get("lokasi"));
        assertEquals("1001", sent.get("user_post"));
        assertEquals("2", sent.get("kd_tbl"));
        assertEquals("100120990202040404", db.ListChecked("N").get(0).getCheckingiD());
        ListView list = (ListView) upload.findViewById(R.id.lv_checked);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void sharingAPostKeepsTheWholeNote() throws Exception {
        Post post = postWithPhoto(photo("p6.jpg", Color.GRAY));
        fillForm("Lampu lobby mati");
        shadowOf(post).clickMenuItem(R.id.post);
        waitUntil(() -> "Posting Submit Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Accepting the share starts a chooser; the inner intent's text begins with the full note
        // followed by CRLF.
        press(AlertDialog.BUTTON_POSITIVE);
        Intent share = shadowOf(post).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Lampu lobby mati\r\n"));
    }

    @Test
    public void previewZoomsAndSavesImagesAndPopupShowsOne() throws Exception {
        SessionManager sesi = new SessionManager(RuntimeEnvironment.getApplication());
        String url = "http://primary.app.example/ws_secure/chart_img?idchart=1";
        PreviewImage byUrl = Robolectric.buildActivity(PreviewImage.class, new Intent().putExtra("link_img", url)).setup().get();
        ImageView shown = (ImageView) byUrl.findViewById(R.id.img_preview);
        // Matrix scale type is how the preview supports zooming.
        assertEquals(ImageView.ScaleType.MATRIX, shown.getScaleType());
        tap(byUrl.findViewById(R.id.imageButton));
        waitUntil(() -> "Image saved".equals(ShadowToast.getTextOfLatestToast()));
        // The save lands as one decodable image file in the PORTENT folder of external storage and
        // is then offered for sharing.
        File[] saved = new File(android.os.Environment.getExternalStorageDirectory(), "PORTENT").listFiles();
        assertEquals(1, saved.length);
        assertNotNull(BitmapFactory.decodeFile(saved[0].getPath()));
        assertEquals("Do you want to share to Whatsapp?", shadowOf(dialog()).getMessage().toString());
        // Deleted so the folder does not hold this file in a later test that counts its files.
        saved[0].delete();

        Bitmap capture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        capture.eraseColor(Color.BLUE);
        sesi.setImgCapture(Base64.encodeToString(toJpeg(capture), Base64.DEFAULT));
        // With "BITMAP" as the link, the preview shows the Base64 image stored in the session
        // capture.
        PreviewImage byBitmap = Robolectric.buildActivity(PreviewImage.class, new Intent().putExtra("link_img", "BITMAP")).setup().get();
        assertNotNull(((ImageView) byBitmap.findViewById(R.id.img_preview)).getDrawable());
        // Reset so the assertion below sees only this save's toast; here saving is checked without
        // waiting.
        ShadowToast.reset();
        tap(byBitmap.findViewById(R.id.imageButton));
        assertEquals("Image saved", ShadowToast.getTextOfLatestToast());

        // Cleared so the popup has to load the image from the "vcard" URL until its view gets a
        // drawable.
        SessionManager.tempdigitalimage = "";
        ImagePopup popup = Robolectric.buildActivity(ImagePopup.class, new Intent().putExtra("vcard", url)).setup().get();
        ImageView img = (ImageView) popup.findViewById(R.id.imgpopup);
        waitUntil(() -> img.getDrawable() != null);
    }

    private static byte[] toJpeg(Bitmap b) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // JPEG at quality 90; enough for the session capture to decode back into a bitmap.
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    @Test
    public void sendAsksForThePicWhenNoneWasPicked() throws Exception {
        Post post = postWithPhoto(photo("p7.jpg", Color.GRAY));
        // Closes the PIC dialog that opens first, so only project, location and note are filled
        // in.
        dialog().dismiss();
        tap(post.findViewById(R.id.btn_loc_rep));
        shadowOf(dialog()).clickOnItem(2);
        shadowOf(dialog()).clickOnItem(0);
        shadowOf(dialog()).clickOnItem(3);
        ((EditText) dialog().findViewById(R.id.edtAddNote)).setText("Kaca retak");
        press(AlertDialog.BUTTON_POSITIVE);
        dialog().dismiss();
        ShadowAlertDialog.reset();

        shadowOf(post).clickMenuItem(R.id.post);
        // Sending without a PIC reopens the PIC choice instead of posting.
        assertEquals("Select PIC", shadowOf(dialog()).getTitle().toString());
        // Background work is finished first so a send, if one had started, would already be on the
        // backend.
        finishBackgroundTasks();
        assertEquals(0, backend.query("SELECT id FROM post WHERE note = ?", "Kaca retak").size());
    }

    @Test
    public void sendIsRefusedWithoutNoteOrLocation() throws Exception {
        Post post = newPost();
        shadowOf(post).clickMenuItem(R.id.post);
        // With no note the send is refused with a toast before any other check.
        assertEquals("Please Insert Note", ShadowToast.getTextOfLatestToast());

        post.findViewById(R.id.ln_note).performClick();
        ((EditText) dialog().findViewById(R.id.edtAddNote)).setText("Atap bocor");
        press(AlertDialog.BUTTON_POSITIVE);
        ListView pics = (ListView) dialog().findViewById(R.id.lv_category);
        shadowOf(pics).populateItems();
        // After the note and PIC comes the project choice, which is closed here without choosing.
        pics.getChildAt(0).findViewById(R.id.param_tv_row).performClick();
        assertEquals("Select Project", shadowOf(dialog()).getTitle().toString());
        dialog().dismiss();
        ShadowAlertDialog.reset();

        shadowOf(post).clickMenuItem(R.id.post);
        // Sending with no project opens the project choice again, and nothing is stored.
        assertEquals("Select Project", shadowOf(dialog()).getTitle().toString());
        idle();
        assertEquals(0, backend.query("SELECT id FROM post WHERE note = ?", "Atap bocor").size());
    }
}
