/*
 * Effect cleanup that, when disposed, cancels any job still held in state. Then, only if the
 * changed flag is true, it persists the current order for the current category. classId 0 writes
 * the list itself; any other value hands the same inputs to BannerSectionKt.saveChannelOrder.
 */
package tv.fenmelio.android;

import android.content.SharedPreferences;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;

import java.util.List;
import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.Job;

public final class SavePreferenceAction implements DisposableEffectResult {
    public final int classId;
    public final MutableState $changedState;
    public final MutableState $orderState;
    public final MutableState $categoryState;
    public final SharedPreferences preferences;
    public final MutableState jobState;

    public SavePreferenceAction(SharedPreferences preferences, MutableState jobState, MutableState changedState, MutableState categoryState, MutableState orderState, int classId) {
        this.classId = classId;
        this.preferences = preferences;
        this.jobState = jobState;
        this.$changedState = changedState;
        this.$categoryState = categoryState;
        this.$orderState = orderState;
    }

    @Override
    public final void dispose() {
        switch (this.classId) {
            case 0:
                // The job is cancelled before anything is saved, so its coroutine is asked to stop
                // before the order is persisted.
                Job job = (Job) this.jobState.getValue();
                if (job != null) {
                    job.cancel(null);
                }
                // The flag is unboxed from the state, so it must hold a non-null Boolean here;
                // with false nothing is written. The key is the fixed prefix plus the category, so
                // category Sports gives category_order_Sports. apply() queues the write instead of
                // blocking dispose.
                if (((Boolean) this.$changedState.getValue()).booleanValue()) {
                    // Entries are joined with the unit separator character.
                    this.preferences.edit().putString("category_order_" + ((String) this.$categoryState.getValue()), CollectionsKt.joinToString((List) this.$orderState.getValue(), "\u001F", "", "", -1, "...", null)).apply();
                    return;
                }
                return;
            default:
                Job job2 = (Job) this.jobState.getValue();
                if (job2 != null) {
                    job2.cancel(null);
                }
                if (((Boolean) this.$changedState.getValue()).booleanValue()) {
                    BannerSectionKt.saveChannelOrder(this.preferences, (String) this.$categoryState.getValue(), (List) this.$orderState.getValue());
                    return;
                }
                return;
        }
    }
}
