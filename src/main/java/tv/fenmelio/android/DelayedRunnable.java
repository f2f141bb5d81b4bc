/*
 * Runnable that calls h0.q_2.b with the stored requester and catches any Throwable from that call,
 * passing it to a4.D_2.o. Both classId branches are identical.
 */
package tv.fenmelio.android;

public final class DelayedRunnable implements Runnable {
    public final int $r8$classId;
    public final h0.q_2 requester;

    // The first argument is accepted but not kept.
    public DelayedRunnable(Object state, h0.q_2 requester, int classId) {
        this.$r8$classId = classId;
        this.requester = requester;
    }

    /**
     * PlayerLifecycleObserver posts this to its view on resume, so in that path the call runs on
     * the UI thread after the lifecycle callback has returned.
     */
    @Override
    public final void run() {
        switch (this.$r8$classId) {
            case 0:
                h0.q_2 requester = this.requester;
                try {
                    h0.q_2.b(requester);
                } catch (Throwable th) {
                    a4.D_2.o(th);
                }
                return;
            default:
                h0.q_2 requester2 = this.requester;
                try {
                    h0.q_2.b(requester2);
                } catch (Throwable th2) {
                    a4.D_2.o(th2);
                }
                return;
        }
    }
}
