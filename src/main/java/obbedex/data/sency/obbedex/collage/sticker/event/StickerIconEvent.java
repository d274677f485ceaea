package obbedex.data.sency.obbedex.collage.sticker.event;

import android.view.MotionEvent;

import obbedex.data.sency.obbedex.collage.sticker.StickerView;

/**
 * Touch phases on a sticker icon; implementations act on one phase and leave the others empty.
 */
public interface StickerIconEvent {
    // handle action down
    void onActionDown(StickerView stickerView, MotionEvent event);

    // handle action move
    void onActionMove(StickerView stickerView, MotionEvent event);

    // handle action up
    void onActionUp(StickerView stickerView, MotionEvent event);
}
