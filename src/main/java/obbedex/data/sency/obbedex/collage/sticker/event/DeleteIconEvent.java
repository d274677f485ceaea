/*
 * Icon event that removes the current sticker from the StickerView when the touch on the icon is
 * lifted. Down and move are ignored, so pressing alone removes nothing.
 */
package obbedex.data.sency.obbedex.collage.sticker.event;

import android.view.MotionEvent;

import obbedex.data.sency.obbedex.collage.sticker.StickerView;

public class DeleteIconEvent implements StickerIconEvent {


    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.removeCurrentSticker();
    }

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {

    }
}
