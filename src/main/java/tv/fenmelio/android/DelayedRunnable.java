/*
 * Runnable that calls requestFocus on the stored requester and catches any Throwable from that call,
 * passing it to ResultKt.createFailure (runCatching). Both classId branches are identical.
 */
package tv.fenmelio.android;

import androidx.compose.ui.focus.FocusRequester;

public final class DelayedRunnable implements Runnable {
    public final int classId;
    public final FocusRequester requester;

    // The first argument is accepted but not kept.
    public DelayedRunnable(Object state, FocusRequester requester, int classId) {
        this.classId = classId;
        this.requester = requester;
    }

    /**
     * PlayerLifecycleObserver posts this to its view on resume, so in that path the call runs on
     * the UI thread after the lifecycle callback has returned.
     */
    @Override
    public final void run() {
        switch (this.classId) {
            case 0:
                FocusRequester requester = this.requester;
                try {
                    ComposeInterop.requestFocus(requester);
                } catch (Throwable th) {
                    kotlin.ResultKt.createFailure(th);
                }
                return;
            default:
                FocusRequester requester2 = this.requester;
                try {
                    ComposeInterop.requestFocus(requester2);
                } catch (Throwable th2) {
                    kotlin.ResultKt.createFailure(th2);
                }
                return;
        }
    }
}
