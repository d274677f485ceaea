/*
 * Describes one handle for the current sticker: a drawable, the corner it sits on, a hit radius,
 * and the StickerIconEvent that handles drags starting on it. StickerView passes in the corner
 * position on each call, so the icon stores no coordinates of its own.
 */
package obbedex.data.sency.obbedex.collage.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import obbedex.data.sency.obbedex.collage.sticker.event.StickerIconEvent;

/**
 * A round handle drawn on one corner of the current sticker; touches on it go to its event.
 */
public class StickerIcon {
    /**
     * Corner values index the pairs from Sticker.getCorners: corner k is at x = c[2k], y =
     * c[2k+1].
     */
    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int RIGHT_BOTTOM = 2;
    public static final int LEFT_BOTTOM = 3;

    private final Drawable drawable;
    private final int corner;
    private final float radius;
    private final StickerIconEvent event;

    public StickerIcon(Drawable drawable, int corner, float radius, StickerIconEvent event) {
        this.drawable = drawable;
        this.corner = corner;
        this.radius = radius;
        this.event = event;
    }

    public int getCorner() {
        return corner;
    }

    public StickerIconEvent getEvent() {
        return event;
    }

    boolean isHit(float x, float y, float cx, float cy) {
        // A touch counts when it lies within radius of the corner, so the hit area is a circle
        // rather than the drawable's square.
        return Math.hypot(x - cx, y - cy) <= radius;
    }

    void draw(Canvas canvas, float cx, float cy) {
        drawable.setBounds((int) (cx - radius), (int) (cy - radius), (int) (cx + radius), (int) (cy + radius));
        drawable.draw(canvas);
    }
}
