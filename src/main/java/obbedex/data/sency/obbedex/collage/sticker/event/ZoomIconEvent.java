/*
 * Icon event that zooms and rotates the current sticker from each move of the touch. When the
 * touch is lifted, it reports the finished zoom to the view's operation listener, if one is set.
 * Down does nothing.
 */
package obbedex.data.sency.obbedex.collage.sticker.event;

import android.view.MotionEvent;

import obbedex.data.sency.obbedex.collage.sticker.StickerView;

public class ZoomIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        stickerView.zoomAndRotateCurrentSticker(event);


    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        // The listener is checked for null first, so a StickerView with no listener just ends the
        // gesture without a callback.
        if (stickerView.getOnStickerOperationListener() != null) {
            stickerView.getOnStickerOperationListener().onStickerZoomFinished(stickerView.getCurrentSticker());
        }
    }
}
