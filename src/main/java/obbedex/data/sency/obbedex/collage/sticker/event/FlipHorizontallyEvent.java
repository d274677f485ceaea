package obbedex.data.sency.obbedex.collage.sticker.event;

/**
 * Flips the current sticker with direction 1 when the icon is released.
 */
public class FlipHorizontallyEvent extends AbstractFlipEvent {
    @Override
    protected int getFlipDirection() {
        // horizontal flip direction
        return 1;
    }
}
