/*
 * Moves one category a single step within an ordered list held in state. classId 0 moves it one
 * place earlier; any other value moves it one place later. Each move replaces the order, sets the
 * changed flag, records which item moved and sets a focus direction. It then cancels the previous
 * follow-up job and stores a new one in the shared job state.
 */
package tv.fenmelio.android;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import java.util.List;

import androidx.compose.ui.focus.FocusRequester;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public final class StepEpisodeAction implements Function0<Unit> {
    public final int classId;
    public final MutableIntState focusDirectionState;
    public final MutableState changedState;
    public final MutableState movedItemState;
    public final MutableState orderState;
    public final LazyListState listState;
    public final CoroutineScope scope;
    public final String category;
    public final MutableState jobState;
    public final FocusRequester requester;

    public StepEpisodeAction(String category, CoroutineScope scope, MutableState orderState, MutableState changedState, MutableState movedItemState, MutableIntState focusDirectionState, MutableState jobState, LazyListState listState, FocusRequester requester, int classId) {
        this.classId = classId;
        this.category = category;
        this.scope = scope;
        this.orderState = orderState;
        this.changedState = changedState;
        this.movedItemState = movedItemState;
        this.focusDirectionState = focusDirectionState;
        this.jobState = jobState;
        this.listState = listState;
        this.requester = requester;
    }

    @Override
    public final Unit invoke() {
        switch (this.classId) {
            case 0:
                // The index is looked up by value each time, so the move starts from wherever
                // earlier moves left the category.
                int indexOf = ((List) this.orderState.getValue()).indexOf(this.category);
                int i = indexOf - 1;
                // The result of moveItem is written back with setValue. That write is what lets
                // readers of the order state observe the change.
                this.orderState.setValue(BannerSectionKt.moveItem(indexOf, i, (List) this.orderState.getValue()));
                this.changedState.setValue(Boolean.TRUE);
                this.movedItemState.setValue(this.category);
                // The direction becomes 1 when the item reaches the first position, otherwise 0.
                // For example, in [A, B, C] moving B finds index 1 and target 0, so the direction
                // is 1.
                this.focusDirectionState.setIntValue(i == 0 ? 1 : 0);
                // Cancelling the earlier job first means a quick second move does not leave the
                // first move's coroutine running beside the new one.
                Job job = (Job) this.jobState.getValue();
                if (job != null) {
                    job.cancel(null);
                }
                // The follow-up work receives the list state, the new index, the order state and
                // the requester. The job launch returns is stored so the next move can cancel it.
                this.jobState.setValue(BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> RetryReorderCoroutineKt.retryVisibleRowFocus(this.listState, i, this.orderState, this.requester, continuation)));
                return Unit.INSTANCE;
            default:
                int indexOf2 = ((List) this.orderState.getValue()).indexOf(this.category);
                int i2 = indexOf2 + 1;
                this.orderState.setValue(BannerSectionKt.moveItem(indexOf2, i2, (List) this.orderState.getValue()));
                this.changedState.setValue(Boolean.TRUE);
                this.movedItemState.setValue(this.category);
                // Measured against the updated list size: 0 when the item becomes last, otherwise
                // 1. For example, in [A, B, C] moving B gives target 2, which equals size-1, so
                // the direction is 0.
                this.focusDirectionState.setIntValue(i2 == ((List) this.orderState.getValue()).size() - 1 ? 0 : 1);
                Job job2 = (Job) this.jobState.getValue();
                if (job2 != null) {
                    job2.cancel(null);
                }
                this.jobState.setValue(BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> RetryReorderCoroutineKt.retryVisibleRowFocus(this.listState, i2, this.orderState, this.requester, continuation)));
                return Unit.INSTANCE;
        }
    }
}
