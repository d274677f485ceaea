/*
 * Wraps either a drawable or a single line of text as a sticker whose position, size and rotation
 * all live in one Matrix. The matrix maps the sticker's own width-by-height box to view
 * coordinates. getWidth and getHeight give that box, getCorners and contains map through the
 * matrix or its inverse, and draw concatenates the matrix so the content is painted in its own
 * box.
 */
package obbedex.data.sency.obbedex.collage.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

/**
 * A drawable or a line of text, placed on the StickerView by its own matrix.
 */
public class Sticker {
    private final Matrix matrix = new Matrix();
    private final Drawable drawable;
    /**
     * Text stickers always draw at 64 px text size; any scaling comes from the matrix alone.
     */
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String text;

    public Sticker(Drawable drawable) {
        this.drawable = drawable;
    }

    public Sticker(String text, int color) {
        this.drawable = null;
        this.text = text;
        textPaint.setColor(color);
        textPaint.setTextSize(64);
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public boolean isText() {
        return drawable == null;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getWidth() {
        // Clamped to at least 1, so empty text or a drawable reporting no intrinsic size (-1)
        // still gives a non-empty box for hit tests and for addSticker's scale.
        return Math.max(1, isText() ? (int) Math.ceil(textPaint.measureText(text)) : drawable.getIntrinsicWidth());
    }

    public int getHeight() {
        return Math.max(1, isText() ? (int) Math.ceil(textPaint.descent() - textPaint.ascent()) : drawable.getIntrinsicHeight());
    }

    /**
     * Corners in view coordinates: left-top, right-top, right-bottom, left-bottom.
     */
    public float[] getCorners() {
        float[] corners = {0, 0, getWidth(), 0, getWidth(), getHeight(), 0, getHeight()};
        matrix.mapPoints(corners);
        return corners;
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        float[] point = {x, y};
        // A matrix scaled to zero cannot be inverted, and such a sticker is never hit.
        if (!matrix.invert(inverse)) {
            return false;
        }
        inverse.mapPoints(point);
        // The touch point is mapped back into the sticker's own box, so rotation and scale need no
        // special case.
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        if (isText()) {
            // Text is drawn with its baseline at -ascent, so the top of the glyphs sits at y 0
            // inside the box measured by getHeight.
            canvas.drawText(text, 0, -textPaint.ascent(), textPaint);
        } else {
            // Bounds are reset to the box on each draw; the matrix does all the scaling.
            drawable.setBounds(0, 0, getWidth(), getHeight());
            drawable.draw(canvas);
        }
        canvas.restore();
    }
}
