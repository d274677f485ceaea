/*
 * Base for icon events that flip the current sticker when the touch on the icon is lifted.
 * Subclasses supply only the direction; down and move do nothing.
 */
package obbedex.data.sency.obbedex.collage.sticker.event;

import android.view.MotionEvent;

import obbedex.data.sency.obbedex.collage.sticker.StickerView;

/**
 * you can also override another event
 */
public abstract class AbstractFlipEvent implements StickerIconEvent {
    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.flipCurrentSticker(getFlipDirection());
    }

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {


    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {

    }

    /**
     * The value passed to StickerView.flipCurrentSticker. FlipHorizontallyEvent returns
     * StickerView.FLIP_HORIZONTALLY.
     */
    protected abstract int getFlipDirection();
}
