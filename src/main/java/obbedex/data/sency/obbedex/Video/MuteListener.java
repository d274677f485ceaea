/*
 * Callback with one method that reports a mute event for an index.
 */
package obbedex.data.sency.obbedex.Video;

public interface MuteListener {
    void onMute(int index);
}
