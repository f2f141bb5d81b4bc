/*
 * Cleanup result for a disposable effect. When disposed, it cancels whatever Job the shared state
 * holds at that moment, if any.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;

import kotlinx.coroutines.Job;

public final class ClearStateAction implements DisposableEffectResult {
    public final int classId;
    public final MutableState $jobState;

    public ClearStateAction(MutableState jobState, int classId) {
        this.classId = classId;
        this.$jobState = jobState;
    }

    @Override
    public final void dispose() {
        switch (this.classId) {
            case 0:
                // The Job is read at dispose time, so the last one stored is the one cancelled,
                // and a null value means nothing is done. The state is not reset afterwards. Both
                // branches behave the same.
                Job job = (Job) this.$jobState.getValue();
                if (job != null) {
                    job.cancel(null);
                    return;
                }
                return;
            default:
                Job job2 = (Job) this.$jobState.getValue();
                if (job2 != null) {
                    job2.cancel(null);
                    return;
                }
                return;
        }
    }
}
