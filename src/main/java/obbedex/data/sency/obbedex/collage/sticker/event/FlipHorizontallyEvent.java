/*
 * Flip event whose direction is StickerView.FLIP_HORIZONTALLY, applied on release by
 * AbstractFlipEvent.
 */
package obbedex.data.sency.obbedex.collage.sticker.event;

import obbedex.data.sency.obbedex.collage.sticker.StickerView;

public class FlipHorizontallyEvent extends AbstractFlipEvent {
    @Override
    protected int getFlipDirection() {
        return StickerView.FLIP_HORIZONTALLY;
    }
}
