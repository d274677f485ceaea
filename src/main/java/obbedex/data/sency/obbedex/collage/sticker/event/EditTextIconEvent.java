/*
 * Icon event that starts editing of the current text sticker through the StickerView on release.
 * Down and move are left empty, so dragging across the icon has no effect.
 */
package obbedex.data.sency.obbedex.collage.sticker.event;

import android.view.MotionEvent;

import obbedex.data.sency.obbedex.collage.sticker.StickerView;

public class EditTextIconEvent implements StickerIconEvent {
    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.editTextSticker();

    }

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {

    }


}
