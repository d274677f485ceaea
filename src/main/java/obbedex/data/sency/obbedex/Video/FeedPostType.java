/*
 * Labels feed post kinds with fixed integer values: TEXT 1, IMAGE 2, VIDEO 3.
 */
package obbedex.data.sency.obbedex.Video;

public enum FeedPostType {

    TEXT(1),
    IMAGE(2),
    VIDEO(3);

    private final int value;

    FeedPostType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
