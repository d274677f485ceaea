/*
 * Icon event that aligns the current sticker horizontally within the StickerView once the touch is
 * lifted. Down and move are ignored, so the alignment happens only on release.
 */
package obbedex.data.sency.obbedex.collage.sticker.event;

import android.view.MotionEvent;

import obbedex.data.sency.obbedex.collage.sticker.StickerView;

public class AlignHorizontallyEvent implements StickerIconEvent {
    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {

        stickerView.alignHorizontally();

    }

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }


}
