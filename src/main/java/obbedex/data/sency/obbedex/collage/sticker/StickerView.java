/*
 * Keeps an ordered list of stickers, draws them bottom to top, and frames the current one with a
 * border and its corner icons. A touch that goes down on an icon is handed to that icon's event
 * for the whole gesture; otherwise it selects the topmost sticker under the finger and drags it.
 * The sticker's matrix at touch down is saved in downMatrix. Dragging and
 * zoomAndRotateCurrentSticker both rebuild the matrix from that copy on every move, so each move
 * sets the total change since touch down.
 */
package obbedex.data.sency.obbedex.collage.sticker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds stickers, draws them by their matrices and edits the touched one: drag to move, corner
 * icons for the StickerIconEvents (zoom/rotate, flip, align, delete, edit text).
 */
public class StickerView extends View {
    /**
     * These are bit flags, so FLIP_HORIZONTALLY | FLIP_VERTICALLY (3) flips both ways.
     */
    public static final int FLIP_HORIZONTALLY = 1;
    public static final int FLIP_VERTICALLY = 2;

    public interface OnStickerOperationListener {
        void onStickerZoomFinished(Sticker sticker);
    }

    /**
     * List order is drawing order: later stickers draw on top and findSticker finds them first.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    private final List<StickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Copy of the current sticker's matrix taken at ACTION_DOWN; drags and zoom/rotate start from
     * it.
     */
    private final Matrix downMatrix = new Matrix();
    private Sticker currentSticker;
    private StickerIcon currentIcon;
    private OnStickerOperationListener onStickerOperationListener;
    /**
     * Touch-down point in view coordinates, used as the origin for drag offsets and as the
     * reference point for zoom/rotate.
     */
    private float downX, downY;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
    }

    /**
     * Centres the sticker at half the view's smaller side and makes it the current one.
     */
    public void addSticker(Sticker sticker) {
        // Example: a 1080x1500 view and a 400x200 sticker give 540 / 400 = 1.35, so the sticker
        // becomes 540x270 at offset (270, 615).
        float scale = Math.min(getWidth(), getHeight()) / 2f / Math.max(sticker.getWidth(), sticker.getHeight());
        // Before layout the view size is 0, which gives scale 0; the sticker is then kept at its
        // natural size instead of vanishing.
        if (scale <= 0) {
            scale = 1;
        }
        // setScale replaces any earlier matrix, so a sticker that is added again is placed afresh.
        sticker.getMatrix().setScale(scale, scale);
        sticker.getMatrix().postTranslate((getWidth() - sticker.getWidth() * scale) / 2,
                (getHeight() - sticker.getHeight() * scale) / 2);
        stickers.add(sticker);
        currentSticker = sticker;
        invalidate();
    }

    public void setIcons(List<StickerIcon> icons) {
        // Icons are copied into the view's own list, so later changes to the caller's list do not
        // affect the view.
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    public OnStickerOperationListener getOnStickerOperationListener() {
        return onStickerOperationListener;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        onStickerOperationListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (currentSticker != null) {
            float[] c = currentSticker.getCorners();
            // Joins each corner to the next, wrapping from the fourth back to the first, so the
            // border follows the sticker's rotation.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
            }
            for (StickerIcon icon : icons) {
                icon.draw(canvas, c[icon.getCorner() * 2], c[icon.getCorner() * 2 + 1]);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Icons are tested before stickers, so a handle lying over another sticker still
                // wins.
                currentIcon = findIcon(downX, downY);
                if (currentIcon == null) {
                    // A touch on empty space sets currentSticker to null, which deselects it and
                    // hides the border and icons.
                    currentSticker = findSticker(downX, downY);
                }
                // Saved even when an icon is hit, because the zoom/rotate event rebuilds the
                // matrix from this copy.
                if (currentSticker != null) {
                    downMatrix.set(currentSticker.getMatrix());
                }
                if (currentIcon != null) {
                    currentIcon.getEvent().onActionDown(this, event);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentIcon != null) {
                    currentIcon.getEvent().onActionMove(this, event);
                } else if (currentSticker != null) {
                    // Starts from the touch-down matrix and adds the total offset, so each move
                    // sets an absolute position.
                    currentSticker.getMatrix().set(downMatrix);
                    currentSticker.getMatrix().postTranslate(event.getX() - downX, event.getY() - downY);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (currentIcon != null) {
                    currentIcon.getEvent().onActionUp(this, event);
                }
                // Only the icon is cleared; the sticker stays current, so its border and icons
                // remain after the finger lifts.
                currentIcon = null;
                return true;
        }
        return super.onTouchEvent(event);
    }

    private StickerIcon findIcon(float x, float y) {
        if (currentSticker == null) {
            return null;
        }
        float[] c = currentSticker.getCorners();
        for (StickerIcon icon : icons) {
            // Corners are computed once per lookup; when handles overlap, the first icon in list
            // order that is hit wins.
            if (icon.isHit(x, y, c[icon.getCorner() * 2], c[icon.getCorner() * 2 + 1])) {
                return icon;
            }
        }
        return null;
    }

    // topmost first
    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    /**
     * Maps the centre of the current sticker's box through the given matrix; currentSticker must
     * not be null.
     */
    private float[] center(Matrix matrix) {
        float[] mid = {currentSticker.getWidth() / 2f, currentSticker.getHeight() / 2f};
        matrix.mapPoints(mid);
        return mid;
    }

    /**
     * Scales and rotates around the sticker's centre, following the pointer from where it went
     * down.
     */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        if (currentSticker == null) {
            return;
        }
        // The centre is taken from downMatrix, the state at touch down, so it stays fixed through
        // the gesture.
        float[] mid = center(downMatrix);
        double downDistance = Math.hypot(downX - mid[0], downY - mid[1]);
        // A touch-down exactly on the centre gives no reference distance, so the gesture is
        // ignored rather than dividing by zero.
        if (downDistance == 0) {
            return;
        }
        // Example: touch down 100 px right of the centre and move to 150 px below it; scale is 150
        // / 100 = 1.5 and the angle goes from 0 to 90 degrees, a quarter turn clockwise on screen.
        float scale = (float) (Math.hypot(event.getX() - mid[0], event.getY() - mid[1]) / downDistance);
        float degrees = (float) Math.toDegrees(Math.atan2(event.getY() - mid[1], event.getX() - mid[0])
                - Math.atan2(downY - mid[1], downX - mid[0]));
        Matrix matrix = currentSticker.getMatrix();
        matrix.set(downMatrix);
        // Both pivots are the centre, so the sticker grows and turns in place.
        matrix.postScale(scale, scale, mid[0], mid[1]);
        matrix.postRotate(degrees, mid[0], mid[1]);
        invalidate();
    }

    /**
     * direction: FLIP_HORIZONTALLY, FLIP_VERTICALLY or both or'ed together.
     */
    public void flipCurrentSticker(int direction) {
        if (currentSticker == null) {
            return;
        }
        // preScale acts in the sticker's own box about its centre, so the flip follows the
        // sticker's rotation and does not move it.
        currentSticker.getMatrix().preScale((direction & FLIP_HORIZONTALLY) != 0 ? -1 : 1,
                (direction & FLIP_VERTICALLY) != 0 ? -1 : 1,
                currentSticker.getWidth() / 2f, currentSticker.getHeight() / 2f);
        invalidate();
    }

    /**
     * Rotates the current sticker to the nearest level position (top edge at 0 or 180 degrees).
     */
    public void alignHorizontally() {
        if (currentSticker == null) {
            return;
        }
        float[] c = currentSticker.getCorners();
        // Angle of the top edge, from the left-top to the right-top corner, in degrees between
        // -180 and 180.
        double angle = Math.toDegrees(Math.atan2(c[3] - c[1], c[2] - c[0]));
        float[] mid = center(currentSticker.getMatrix());
        // Rotates by the gap to the nearest multiple of 180: at 100 degrees round(0.556) = 1 gives
        // 180 - 100 = 80, and at 30 degrees round(0.167) = 0 gives -30.
        currentSticker.getMatrix().postRotate((float) (180 * Math.round(angle / 180) - angle), mid[0], mid[1]);
        invalidate();
    }

    public boolean removeCurrentSticker() {
        if (currentSticker == null) {
            return false;
        }
        // Once removed, the sticker is no longer drawn or found by touches.
        stickers.remove(currentSticker);
        currentSticker = null;
        invalidate();
        return true;
    }

    /**
     * Asks for new text when the current sticker is a text sticker.
     */
    public void editTextSticker() {
        if (currentSticker == null || !currentSticker.isText()) {
            return;
        }
        // Captured in a final local so the dialog edits this sticker even if the selection changes
        // while it is open.
        final Sticker sticker = currentSticker;
        final EditText input = new EditText(getContext());
        input.setText(sticker.getText());
        new AlertDialog.Builder(getContext())
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Empty input keeps the old text, and cancel closes the dialog without a
                        // change.
                        if (input.getText().length() > 0) {
                            sticker.setText(input.getText().toString());
                            invalidate();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
