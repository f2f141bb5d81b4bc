/*
 * The state of one activation attempt on the phone's sign-in screen. An attempt is pending from
 * start until the host has reported its result: busy going on and off again, or an error other
 * than the one shown when it started; or until the callback failed. Focus that left for another
 * window (keyboard, dialog, other app) during the attempt and came back while the host is idle
 * ends it too, so "Activating…" cannot stay on for good.
 */
package tv.fenmelio.android.patch;

final class AuthSubmit151 {
    private boolean pending, sawBusy, externalWindow;
    private String errorAtStart = "";

    void bind(boolean busy, String serverError) {
        if (!pending) return;
        if (busy) {
            sawBusy = true;
        } else if (sawBusy || !serverError.equals(errorAtStart)) {
            finish();
        }
    }

    /** Refused while an attempt is pending. */
    boolean start(String serverError) {
        if (pending) return false;
        pending = true;
        sawBusy = false;
        externalWindow = false;
        errorAtStart = serverError;
        return true;
    }

    boolean pending() {
        return pending;
    }

    void failed() {
        finish();
    }

    void windowFocusLost() {
        if (pending) externalWindow = true;
    }

    boolean hasExternalWindow() {
        return externalWindow;
    }

    void windowFocusReturned(boolean busy) {
        externalWindow = false;
        if (pending && !busy) finish();
    }

    void release() {
        finish();
    }

    private void finish() {
        pending = false;
        sawBusy = false;
        externalWindow = false;
    }
}
