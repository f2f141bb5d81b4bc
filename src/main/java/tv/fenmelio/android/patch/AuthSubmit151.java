/*
 * The state of one activation attempt on the phone's sign-in screen. An attempt is pending from
 * start until the host reports itself idle, or until the callback failed. A host whose state comes
 * back to what it was before the attempt (the same refusal, sooner than a frame) reports nothing:
 * the loop after the callback then ends an attempt that no report answered. Focus that left for
 * another window (keyboard, dialog, other app) during the attempt and came back while the host is
 * idle ends it too, so "Activating…" cannot stay on for good.
 */
package tv.fenmelio.android.patch;

final class AuthSubmit151 {
    private boolean pending, reported, externalWindow;

    void bind(boolean busy, String serverError) {
        if (!pending) return;
        reported = true;
        if (!busy) finish();
    }

    /** Refused while an attempt is pending. */
    boolean start(String serverError) {
        if (pending) return false;
        pending = true;
        reported = false;
        externalWindow = false;
        return true;
    }

    /** Ends an attempt that no report answered; true when it did. */
    boolean unanswered() {
        if (!pending || reported) return false;
        finish();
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
        reported = false;
        externalWindow = false;
    }
}
