/*
 * Scales its drawable to cover the padded view area while keeping its aspect ratio, with the image
 * pinned to the top-left corner so any excess is cut off at the bottom or right. The scale is
 * recomputed when the frame is set and again after each layout.
 */
package obbedex.data.sency.obbedex.Helper;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public class TopCropImageView extends AppCompatImageView {

    public TopCropImageView(Context context) {
        super(context);
        init();
    }

    public TopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        recomputeImgMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        recomputeImgMatrix();
        return super.setFrame(l, t, r, b);
    }

    private void init() {
        // The MATRIX scale type makes the view draw through the image matrix set below instead of
        // its own scaling.
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    private void recomputeImgMatrix() {
        final Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        final Matrix matrix = getImageMatrix();
        final int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        final int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        final int imgWidth = d.getIntrinsicWidth();
        final int imgHeight = d.getIntrinsicHeight();
        final float widthRatio = (float) viewWidth / imgWidth;
        final float heightRatio = (float) viewHeight / imgHeight;
        // Scale so the image covers the view; images wider than the view's aspect fill the height
        final float maxRatio = (imgWidth * viewHeight > imgHeight * viewWidth)
                ? heightRatio : widthRatio;
        // setScale replaces the matrix with a pure scale and no translation, which anchors the
        // image at the top-left. For a 300x200 view and a 100x100 image, 100*200 < 100*300, so the
        // width ratio 3 applies and the 300x300 image loses 100 pixels at the bottom. For a
        // 200x100 image, 40000 > 30000, so the height ratio 2 applies and the 400x200 image is cut
        // at the right.
        matrix.setScale(maxRatio, maxRatio);
        setImageMatrix(matrix);
    }
}
