/*
 * Builds a square collage, as wide as the screen, from the byte-array images in
 * SessionManager.snapImages2 and lets the user save it as one bitmap. With two images each takes a
 * full-width, half-height row. With three, two half-size cells sit over one full-width row; with
 * four they form a two-by-two grid, and other counts add nothing to the frame. Each image goes
 * through resizeImage2, fitting the width for full-width rows and the height for half-size cells,
 * inside a scroll view so the overflow can be scrolled into place. btnClick snapshots the frame
 * into SessionManager.imageMOD, sends a local "post-event" broadcast and finishes, while back
 * opens SnapImageActivityMOD.
 */
package obbedex.data.sency.obbedex.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.drew.imaging.ImageMetadataReader;
import com.drew.metadata.Metadata;
import com.drew.metadata.MetadataException;
import com.drew.metadata.exif.ExifIFD0Directory;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import obbedex.data.sency.obbedex.Helper.SessionManager;
import obbedex.data.sency.obbedex.R;

public class ImageFrameActivity extends AppCompatActivity {
    ImageView img;
    /**
     * Source of the screen width that sizes the frame, every row and every cell.
     */
    Display display;
    Context context;
    LinearLayout mainView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_frame);

        display = getWindowManager().getDefaultDisplay();
        mainView = (LinearLayout) findViewById(R.id.mainview);
        img = (ImageView) findViewById(R.id.img);
        context = this;

        // Square frame as wide as the screen
        ViewGroup.LayoutParams layoutParams = mainView.getLayoutParams();
        layoutParams.height = display.getWidth();
        layoutParams.width = display.getWidth();

        // Two images: each row is half the frame height and holds a vertical ScrollView, so a
        // width-fitted image taller than its row can scroll up and down.
        if(SessionManager.snapImages2.size() == 2) {
            //=================================================================== POSISI 0================================================================
            LinearLayout row = new LinearLayout(this);
            row.setBackgroundColor(Color.WHITE);
            mainView.addView(row);
            // getLayoutParams is non-null here because addView gave the row default params; half
            // the screen width in height, so the two rows together fill the square.
            row.getLayoutParams().height = display.getWidth()/2;
            row.setPadding(10, 10, 10, 10);

            ScrollView sv = new ScrollView(this);
            row.addView(sv);

            ImageView img = new ImageView(this);

            // w is the screen width and h is 0, so resizeImage2 takes its width path; images
            // already narrower than the screen stay at decoded size.
            img.setImageBitmap(resizeImage2(SessionManager.snapImages2.get(0),display.getWidth(),0));
            sv.addView(img);

            //========================================================================= POSISI 1 ========================================================================
            LinearLayout row1 = new LinearLayout(this);
            row1.setBackgroundColor(Color.WHITE);
            mainView.addView(row1);
            row1.getLayoutParams().height = display.getWidth()/2;
            row1.setPadding(10, 10, 10, 10);

            ScrollView sv1 = new ScrollView(this);
            row1.addView(sv1);

            ImageView img1 = new ImageView(this);

            img1.setImageBitmap(resizeImage2(SessionManager.snapImages2.get(1),display.getWidth(),0));
            sv1.addView(img1);
        }

        // Three images: a horizontal top row with two half-size cells, then a full-width bottom
        // row for the third image.
        if(SessionManager.snapImages2.size() == 3) {
            LinearLayout horizontalFull = new LinearLayout(this);
            horizontalFull.setBackgroundColor(Color.WHITE);
            horizontalFull.setOrientation(LinearLayout.HORIZONTAL);
            // No child sets a weight, so the cell widths come from the explicit half-screen params
            // below rather than from this sum.
            horizontalFull.setWeightSum(2f);
            mainView.addView(horizontalFull);
            ViewGroup.LayoutParams layoutParamsMother = horizontalFull.getLayoutParams();
            layoutParamsMother.width = display.getWidth();
            layoutParamsMother.height = display.getWidth()/2;
            horizontalFull.setLayoutParams(layoutParamsMother);

            //============================================================================= POSISI 1 A =================================================
            LinearLayout verticalA = new LinearLayout(this);
            verticalA.setBackgroundColor(Color.WHITE);
            horizontalFull.addView(verticalA);

            ViewGroup.LayoutParams layoutParamsA = verticalA.getLayoutParams();
            layoutParamsA.height = display.getWidth()/2;
            layoutParamsA.width = display.getWidth()/2;
            verticalA.setLayoutParams(layoutParamsA);

            verticalA.setPadding(10,10,10,10);
            verticalA.setBackgroundColor(Color.WHITE);

            HorizontalScrollView sv2 = new HorizontalScrollView(this);
            verticalA.addView(sv2);

            ImageView img2 = new ImageView(this);
            // w is 0, so the image is fitted to the cell height and keeps its aspect ratio; a
            // landscape image ends up wider than the cell and the HorizontalScrollView lets it be
            // panned sideways.
            img2.setImageBitmap(resizeImage2(SessionManager.snapImages2.get(0),0,display.getWidth()/2));
            // MATRIX draws the bitmap at its own size from the top-left corner with no fit
            // scaling, so the scroll view sees the image's full width.
            img2.setScaleType(ImageView.ScaleType.MATRIX);
            sv2.addView(img2);

            //=============================================================================== POSISI 1B =============================================
            LinearLayout verticalB = new LinearLayout(this);
            verticalB.setBackgroundColor(Color.WHITE);
            horizontalFull.addView(verticalB);

            ViewGroup.LayoutParams layoutParamsB = verticalB.getLayoutParams();
            layoutParamsB.height = display.getWidth()/2;
            layoutParamsB.width = display.getWidth()/2;
            verticalB.setLayoutParams(layoutParamsB);

            verticalB.setPadding(10,10,10,10);

            HorizontalScrollView sv3 = new HorizontalScrollView(this);
            verticalB.addView(sv3);

            ImageView img3 = new ImageView(this);
            img3.setImageBitmap(resizeImage2(SessionManager.snapImages2.get(1),0,display.getWidth()/2));
            img3.setScaleType(ImageView.ScaleType.MATRIX);
            sv3.addView(img3);

            //===============================================================================  POSISI 2   ================================================

            LinearLayout row2 = new LinearLayout(this);
            row2.setBackgroundColor(Color.WHITE);
            mainView.addView(row2);
            ViewGroup.LayoutParams layoutParamsRow2 = row2.getLayoutParams();
            layoutParamsRow2.width = display.getWidth();
            layoutParamsRow2.height = display.getWidth() / 2;
            row2.setLayoutParams(layoutParamsRow2);
            row2.setPadding(10, 10, 10, 10);

            ScrollView sv4 = new ScrollView(this);
            row2.addView(sv4);

            ImageView img4 = new ImageView(this);

            // Bottom row of the three-image layout, width-fitted like the two-image rows and
            // scrolled vertically.
            img4.setImageBitmap(resizeImage2(SessionManager.snapImages2.get(2),display.getWidth(),0));
            sv4.addView(img4);


        }
        // Four images: two horizontal rows of two half-size cells each, all height-fitted and
        // horizontally scrollable, filled in reading order from index 0 to 3.
        if(SessionManager.snapImages2.size() == 4){
            LinearLayout horizontalFull = new LinearLayout(this);
            horizontalFull.setBackgroundColor(Color.WHITE);
            horizontalFull.setOrientation(LinearLayout.HORIZONTAL);
            horizontalFull.setWeightSum(2f);

            mainView.addView(horizontalFull);
            ViewGroup.LayoutParams layoutParamsMother = horizontalFull.getLayoutParams();
            layoutParamsMother.width = display.getWidth();
            layoutParamsMother.height = display.getWidth()/2;
            horizontalFull.setLayoutParams(layoutParamsMother);

            //============================================================================= POSISI 1 A =================================================
            LinearLayout verticalA = new LinearLayout(this);
            verticalA.setBackgroundColor(Color.WHITE);
            horizontalFull.addView(verticalA);

            ViewGroup.LayoutParams layoutParamsA = verticalA.getLayoutParams();
            layoutParamsA.height = display.getWidth()/2;
            layoutParamsA.width = display.getWidth()/2;
            verticalA.setLayoutParams(layoutParamsA);

            verticalA.setPadding(10,10,10,10);
            verticalA.setBackgroundColor(Color.WHITE);

            HorizontalScrollView sv2 = new HorizontalScrollView(this);
            verticalA.addView(sv2);

            ImageView img2 = new ImageView(this);
            img2.setImageBitmap(resizeImage2(SessionManager.snapImages2.get(0),0,display.getWidth()/2));
            img2.setScaleType(ImageView.ScaleType.MATRIX);
            sv2.addView(img2);

            //=============================================================================== POSISI 1B =============================================
            LinearLayout verticalB = new LinearLayout(this);
            verticalB.setBackgroundColor(Color.WHITE);
            horizontalFull.addView(verticalB);

            ViewGroup.LayoutParams layoutParamsB = verticalB.getLayoutParams();
            layoutParamsB.height = display.getWidth()/2;
            layoutParamsB.width = display.getWidth()/2;
            verticalB.setLayoutParams(layoutParamsB);

            verticalB.setPadding(10,10,10,10);

            HorizontalScrollView sv3 = new HorizontalScrollView(this);
            verticalB.addView(sv3);

            ImageView img3 = new ImageView(this);
            img3.setImageBitmap(resizeImage2(SessionManager.snapImages2.get(1),0,display.getWidth()/2));
            img3.setScaleType(ImageView.ScaleType.MATRIX);
            sv3.addView(img3);

            //===============================================================================  POSISI 2   ================================================

            LinearLayout horizontal2 = new LinearLayout(this);
            horizontal2.setBackgroundColor(Color.WHITE);
            mainView.addView(horizontal2);
            ViewGroup.LayoutParams horizontal2params = horizontal2.getLayoutParams();
            horizontal2params.width = display.getWidth();
            horizontal2params.height = display.getWidth()/2;
            horizontal2.setLayoutParams(horizontal2params);

            //============================================================================= POSISI 2 A =================================================
            LinearLayout verticalC = new LinearLayout(this);
            verticalC.setBackgroundColor(Color.WHITE);
            horizontal2.addView(verticalC);

            ViewGroup.LayoutParams layoutParamsC = verticalC.getLayoutParams();
            layoutParamsC.height = display.getWidth()/2;
            layoutParamsC.width = display.getWidth()/2;
            verticalC.setLayoutParams(layoutParamsC);

            verticalC.setPadding(10,10,10,10);
            verticalC.setBackgroundColor(Color.WHITE);

            HorizontalScrollView sv4 = new HorizontalScrollView(this);
            verticalC.addView(sv4);

            ImageView img4 = new ImageView(this);
            img4.setImageBitmap(resizeImage2(SessionManager.snapImages2.get(2),0,display.getWidth()/2));
            img4.setScaleType(ImageView.ScaleType.MATRIX);
            sv4.addView(img4);

            //=============================================================================== POSISI 2B =============================================
            LinearLayout verticalD = new LinearLayout(this);
            verticalD.setBackgroundColor(Color.WHITE);
            horizontal2.addView(verticalD);

            ViewGroup.LayoutParams layoutParamsD = verticalD.getLayoutParams();
            layoutParamsD.height = display.getWidth()/2;
            layoutParamsD.width = display.getWidth()/2;
            verticalD.setLayoutParams(layoutParamsD);

            verticalD.setPadding(10,10,10,10);

            HorizontalScrollView sv5 = new HorizontalScrollView(this);
            verticalD.addView(sv5);

            ImageView img5 = new ImageView(this);
            img5.setImageBitmap(resizeImage2(SessionManager.snapImages2.get(3),0,display.getWidth()/2));
            img5.setScaleType(ImageView.ScaleType.MATRIX);
            sv5.addView(img5);
        }

    }

    /**
     * Shrinks a drawable resource to newWidth when it is wider, keeping the aspect ratio:
     * width 2500 with newWidth 1000 gives ratio 0.4, so height 1500 becomes 600 and the result is
     * 1000 x 600. Narrower images are returned as decoded.
     */
    public Bitmap resizeImage(int newWidth, int id) {
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), id);
        int width = bmp.getWidth();
        int height = bmp.getHeight();

        if (width > newWidth) {
            double ratio = (double) newWidth / width;

            // The cast truncates toward zero: height 1001 at ratio 0.5 gives 500.
            int newHeights = (int) (height * ratio);

            // A false filter means nearest-neighbour sampling, faster but blockier than bilinear.
            Bitmap bt = Bitmap.createScaledBitmap(bmp, newWidth, newHeights, false);

            Canvas c = new Canvas(bt);
            c.drawBitmap(bt, 0, 0, null);

            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            bt.compress(Bitmap.CompressFormat.JPEG, 70, bs);
            return bt;
        }

        return bmp;

    }

    // Scales to width w when w > 0, otherwise to height h
    public Bitmap resizeImage2(byte[] bs, int w, int h) {
        // Decodes the whole array at full size before any scaling.
        Bitmap bmp = BitmapFactory.decodeByteArray(bs, 0, bs.length);
        int width = bmp.getWidth();
        int height = bmp.getHeight();

        // A positive w selects width fitting and h is ignored; an image no wider than w falls
        // through and is returned as decoded.
        if (w > 0) {
            if (width > w) {
                double ratio = (double) w / width;

                int newWidth = w;
                int newHeight = (int) (height * ratio);

                Bitmap bt = Bitmap.createScaledBitmap(bmp, newWidth, newHeight, false);

                Canvas c = new Canvas(bt);
                c.drawBitmap(bt, 0, 0, null);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bt.compress(Bitmap.CompressFormat.JPEG, 70, baos);
                return bt;
            }
        } else if (height > h) {
            // For a 4000 x 3000 image and h 540, ratio is 0.18, so width becomes 720 and the
            // result is 720 x 540.
            double ratio = (double) h / height;
            int newWidth = (int) (width * ratio);
            int newHeight = h;

            Bitmap bt = Bitmap.createScaledBitmap(bmp, newWidth, newHeight, false);

            Canvas c = new Canvas(bt);
            c.drawBitmap(bt, 0, 0, null);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bt.compress(Bitmap.CompressFormat.JPEG, 70, baos);
            // Assigned rather than returned so this branch leaves through the single return below.
            bmp = bt;
        }

        return bmp;
    }

    /**
     * Reads the EXIF orientation tag with metadata-extractor. An unreadable stream, a missing tag,
     * or no IFD0 directory at all gives ORIENTATION_UNDEFINED; in the last case the null directory
     * throws when used and lands in the outer catch.
     */
    private static int getOrientation(byte[] bs) {
        try {
            Metadata metadata = ImageMetadataReader.readMetadata(
                    new BufferedInputStream(new ByteArrayInputStream(bs)), bs.length);

            ExifIFD0Directory directory = metadata.getFirstDirectoryOfType(ExifIFD0Directory.class);

            try {
                return directory.getInt(ExifIFD0Directory.TAG_ORIENTATION);
            } catch (MetadataException e) {
                return ExifInterface.ORIENTATION_UNDEFINED;
            }
        } catch (Exception e) {
            return ExifInterface.ORIENTATION_UNDEFINED;
        }
    }

    /**
     * Turns an EXIF orientation value into a rotation or mirror matrix and applies it. Values not
     * listed, such as NORMAL or UNDEFINED, return the source itself untouched. On success the
     * source is recycled, so callers must use only the returned bitmap; on OutOfMemoryError it
     * returns null and the source is left intact.
     */
    private static Bitmap rotateBitmap(Bitmap source, int rotate) {
        Matrix mtx = new Matrix();

        switch (rotate) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:

                mtx.setScale(-1.0f, 1.0f);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                mtx.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                // Rotating 180 degrees and then mirroring horizontally gives a vertical flip.
                mtx.setRotate(180);
                mtx.postScale(-1.0f, 1.0f);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                // Transpose is rotate 90 then mirror; transverse below is rotate -90 then mirror.
                mtx.setRotate(90);
                mtx.postScale(-1.0f, 1.0f);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                mtx.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                mtx.setRotate(-90);
                mtx.postScale(-1.0f, 1.0f);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                mtx.setRotate(-90);
                break;
            default:
                return source;
        }

        try {
            Bitmap out = Bitmap.
                    createBitmap(source, 0, 0,
                            source.getWidth(),
                            source.getHeight(),
                            mtx, true);

            source.recycle();
            return out;

        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Copies what a view currently draws into a new bitmap through its drawing cache, then
     * restores the view's cache settings.
     */
    private Bitmap getBitmap(View view) {
        // Focus and pressed state are dropped so their highlight does not appear in the snapshot.
        view.clearFocus();
        view.setPressed(false);

        boolean willNotCacheDrawing = view.willNotCacheDrawing();
        // Caching must be allowed for buildDrawingCache to produce a bitmap; the old setting is
        // restored below.
        view.setWillNotCacheDrawing(false);

        // Reset the drawing cache background color
        // for the duration of this operation
        int color = view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheBackgroundColor(Color.TRANSPARENT);

        // A cache built with a non-transparent background would keep that colour, so it is
        // destroyed and rebuilt with transparency.
        if (color != Color.TRANSPARENT) {
            view.destroyDrawingCache();
        }
        view.buildDrawingCache();
        Bitmap cacheBitmap = view.getDrawingCache();

        // The cache is destroyed right after, so a separate copy is what gets returned.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

        // Restore the view
        view.destroyDrawingCache();
        view.setWillNotCacheDrawing(willNotCacheDrawing);
        view.setDrawingCacheBackgroundColor(color);

        return bitmap;
    }

    public void btnClick(View view) {
        // The snapshot is stored before broadcasting so any receiver handling "post-event" can
        // already read imageMOD.
        SessionManager.imageMOD = getBitmap(mainView);

        sendMessage();
        finish();
    }

    private void sendMessage() {
        Log.d("sender", "Broadcasting message");
        // Only receivers registered for "post-event" through LocalBroadcastManager in this app get
        // this; the message extra is fixed text.
        Intent intent = new Intent("post-event");
        intent.putExtra("message", "This is my message!");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, then SnapImageActivityMOD is started, so back opens that
        // screen.
        super.onBackPressed();
        Intent i = new Intent(context, SnapImageActivityMOD.class);
        context.startActivity(i);
    }

    /**
     * Renders a view into a bitmap of destWidth x destHeight, temporarily enabling its drawing
     * cache and restoring that setting on every return path.
     */
    public static Bitmap drawToBitmap(View v, int destWidth, int destHeight) {
        boolean cacheEnabled = v.isDrawingCacheEnabled(); //Save whether cache is enabled or not
        if (!cacheEnabled) //Enable cache if it's not enabled
            v.setDrawingCacheEnabled(true);

        // Both sizes positive: the view is measured and laid out to exactly that size before
        // capture.
        if (destWidth > 0 && destHeight > 0) {
            v.measure(
                    View.MeasureSpec.makeMeasureSpec(destWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(destHeight, View.MeasureSpec.EXACTLY)
            );
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        } else {
            //Not laid out yet: fall back to the measured size
            if (v.getWidth() <= 0 || v.getHeight() <= 0) {
                v.measure(
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                );
                // An unspecified measure yields the size the view asks for, which becomes the
                // output size.
                destWidth = v.getMeasuredWidth();
                destHeight = v.getMeasuredHeight();
            }

            //No usable size: return a plain copy of the cache
            if (destWidth <= 0 || destHeight <= 0) {
                Bitmap cacheBitmap = v.getDrawingCache();
                Bitmap drawBitmap = cacheBitmap == null ? null : Bitmap.createBitmap(cacheBitmap);
                if (!cacheEnabled)
                    v.setDrawingCacheEnabled(false);
                return drawBitmap;
            }
            v.layout(0, 0, destWidth, destHeight);
        }

        //Get bitmap from cache
        Bitmap cacheBitmap = v.getDrawingCache();
        // extractThumbnail scales and centre-crops the cache to fill exactly destWidth x
        // destHeight.
        Bitmap drawBitmap = ThumbnailUtils.extractThumbnail(cacheBitmap, destWidth, destHeight);
        //The cache is recycled with the view, so never hand it out directly
        if (drawBitmap != null && drawBitmap == cacheBitmap) {
            drawBitmap = Bitmap.createBitmap(drawBitmap);
        }

        if (!cacheEnabled) //Disable drawing cache again (if it was disabled before)
            v.setDrawingCacheEnabled(false);

        return drawBitmap;
    }

}
