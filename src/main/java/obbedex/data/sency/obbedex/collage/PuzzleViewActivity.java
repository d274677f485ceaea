/*
 * Shows the images whose paths arrive in the intent as a square collage in one of the layouts
 * PuzzleUtils offers for their count. onCreate decodes each path with loadBitmap at the screen
 * width and builds one thumbnail per layout with drawPuzzle. showLayout then redraws the full-size
 * collage for the chosen layout and highlights its thumbnail. The pieces list and the collage
 * field are shared between these steps, and btnClick hands the last drawn collage on and closes
 * the screen.
 */
package obbedex.data.sency.obbedex.collage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import obbedex.data.sency.obbedex.Helper.SessionManager;
import obbedex.data.sency.obbedex.R;
import obbedex.data.sency.obbedex.collage.puzzle.PuzzleLayout;
import obbedex.data.sency.obbedex.collage.utils.PuzzleUtils;

/**
 * Lays the picked images (KEY_DATA_RESULT) out in one of the puzzle layouts for their count. The
 * chosen collage goes back to the post as ImageFrameActivity does it: SessionManager.imageMOD
 * and the "post-event" local broadcast.
 */
public class PuzzleViewActivity extends BaseActivity {
    ImageView preview;
    LinearLayout layoutList;
    List<PuzzleLayout> layouts;
    List<Bitmap> pieces = new ArrayList<>();
    /**
     * Set by each showLayout call, so it holds the collage for the highlighted layout; onCreate
     * calls showLayout(0) before any click can reach btnClick.
     */
    Bitmap collage;
    /**
     * Side length in pixels of the square collage, taken from the screen width in onCreate; it is
     * also the decode target passed to loadBitmap.
     */
    int size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle_view);

        preview = (ImageView) findViewById(R.id.puzzle_preview);
        layoutList = (LinearLayout) findViewById(R.id.puzzle_layouts);

        // Square collage as wide as the screen
        size = getWindowManager().getDefaultDisplay().getWidth();
        // Sets the preview's height to the screen width so the square collage gets a square slot.
        preview.getLayoutParams().height = size;

        ArrayList<String> paths = getIntent().getStringArrayListExtra(CollageActivity.KEY_DATA_RESULT);
        if (paths != null) {
            for (String path : paths) {
                Bitmap bmp = loadBitmap(path, size);
                // Files that fail to decode are dropped, so the layouts are chosen by the number
                // of images actually loaded, not by the number of paths passed in.
                if (bmp != null) {
                    pieces.add(bmp);
                }
            }
        }
        layouts = PuzzleUtils.getPuzzleLayouts(pieces.size());
        // With no layout for this number of pieces there is nothing to show, so the screen closes
        // at once.
        if (layouts.isEmpty()) {
            finish();
            return;
        }

        // Thumbnails are a fifth of the collage size; on a 1080 px screen each is 216 px, placed
        // in a 232 px slot that leaves room for the 8 px padding on each side.
        int thumb = size / 5;
        for (int i = 0; i < layouts.size(); i++) {
            // Copied into a final local so each click listener keeps its own layout index.
            final int index = i;
            ImageView item = new ImageView(this);
            item.setPadding(8, 8, 8, 8);
            item.setImageBitmap(drawPuzzle(layouts.get(i), pieces, thumb));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLayout(index);
                }
            });
            layoutList.addView(item, thumb + 16, thumb + 16);
        }
        // Draws the first layout so the preview and collage are set before the user makes any
        // choice.
        showLayout(0);
    }

    void showLayout(int index) {
        // Redraws at full size from the same pieces each time instead of scaling up the thumbnail.
        collage = drawPuzzle(layouts.get(index), pieces, size);
        preview.setImageBitmap(collage);
        for (int i = 0; i < layoutList.getChildCount(); i++) {
            layoutList.getChildAt(i).setBackgroundColor(i == index ? Color.GRAY : Color.TRANSPARENT);
        }
    }

    public void btnClick(View view) {
        // The static field is set before the broadcast goes out, so whatever handles "post-event"
        // finds the new collage there.
        SessionManager.imageMOD = collage;

        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("post-event"));
        finish();
    }

    /**
     * Each piece is centre-cropped into the bounds of its area and clipped to the area's polygon;
     * white strokes along the polygons form the dividers.
     */
    static Bitmap drawPuzzle(PuzzleLayout layout, List<Bitmap> pieces, int size) {
        // Draws on a fresh white square of size by size pixels, so any space outside the areas
        // stays white.
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        // Stroke width is one eightieth of the side but at least 2 px: a 1080 px collage gets 13.5
        // px, a 216 px thumbnail gets 2.7 px.
        border.setStrokeWidth(Math.max(2, size / 80f));

        // Stops at whichever runs out first, areas or pieces; extra pieces are not drawn and extra
        // areas stay white.
        for (int i = 0; i < layout.getAreaCount() && i < pieces.size(); i++) {
            float[] area = layout.getArea(i);
            Path path = new Path();
            // Area points are in the unit square, so each coordinate is multiplied by size to get
            // pixels.
            path.moveTo(area[0] * size, area[1] * size);
            for (int p = 2; p < area.length; p += 2) {
                path.lineTo(area[p] * size, area[p + 1] * size);
            }
            path.close();
            RectF bounds = new RectF();
            path.computeBounds(bounds, true);

            Bitmap piece = pieces.get(i);
            // Taking the larger ratio makes the piece cover the bounds fully as a centre crop.
            // Example: bounds of 540x1080 and a 1000x1000 piece give scale 1.08 and a 500x1000
            // source window from x 250 to 750, which fills the bounds without stretching.
            float scale = Math.max(bounds.width() / piece.getWidth(), bounds.height() / piece.getHeight());
            float w = bounds.width() / scale;
            float h = bounds.height() / scale;
            Rect src = new Rect((int) ((piece.getWidth() - w) / 2), (int) ((piece.getHeight() - h) / 2),
                    (int) ((piece.getWidth() + w) / 2), (int) ((piece.getHeight() + h) / 2));

            // The clip sits between save and restore so it limits only this piece to its polygon;
            // the border is drawn after restore so its stroke is not clipped to the inside of the
            // area.
            canvas.save();
            canvas.clipPath(path);
            canvas.drawBitmap(piece, src, bounds, paint);
            canvas.restore();
            canvas.drawPath(path, border);
        }
        return result;
    }

    /**
     * Decodes with a power-of-two sample size so both sides stay at least max, then applies the
     * EXIF rotation. Returns null when the file cannot be decoded.
     */
    static Bitmap loadBitmap(String path, int max) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size into outWidth and outHeight without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size while both halved sides still reach max. Example: a 4000x3000
        // photo with max 1080 stops at 2, since 3000 / 4 = 750 is below 1080, and decodes at
        // 2000x1500.
        while (options.outWidth / (options.inSampleSize * 2) >= max
                && options.outHeight / (options.inSampleSize * 2) >= max) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bmp = BitmapFactory.decodeFile(path, options);
        if (bmp == null) {
            return null;
        }

        // If the EXIF data cannot be read, the error is only logged and the image is kept
        // unrotated.
        int rotation = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations are handled; any other orientation value, including
            // the mirrored ones, leaves rotation at 0.
            rotation = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180 : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException e) {
            Log.w("puzzle", e.toString());
        }
        if (rotation == 0) {
            return bmp;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(rotation);
        // Creates a rotated, filtered copy; for 90 and 270 degrees the width and height swap.
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
    }
}
