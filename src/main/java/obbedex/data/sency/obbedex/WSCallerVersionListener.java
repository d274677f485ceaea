/*
 * Callback that reports whether a newer version is available.
 */
package obbedex.data.sency.obbedex;

public interface WSCallerVersionListener {
    void onGetResponse(boolean newVersionAvailable);
}
