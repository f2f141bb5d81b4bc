/*
 * Two constants, Retry and ReturnToLiveScreen, with ordinals 0 and 1.
 */
package tv.fenmelio.android;

public enum ErrorAction {
    Retry,
    ReturnToLiveScreen
}
