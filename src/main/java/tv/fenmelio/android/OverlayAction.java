/*
 * Two action constants, ReturnToLiveScreen and OpenBrowserOverlay, in declaration order.
 */
package tv.fenmelio.android;

public enum OverlayAction {
    ReturnToLiveScreen,
    OpenBrowserOverlay
}
