/*
 * Each a() call sets two boolean state holders to false, the visible one first and then the paused
 * one.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
public final class ResetFlagsAction implements Function0<Unit> {
    public final int $variant;
    public final MutableState $visibleState;
    public final MutableState $pausedState;

    public ResetFlagsAction(MutableState $visibleState, MutableState $pausedState, int $variant) {
        this.$variant = $variant;
        this.$visibleState = $visibleState;
        this.$pausedState = $pausedState;
    }

    @Override
    public final Unit invoke() {
        // The switch has a single body, so $variant 0 and every other value behave the same.
        switch (this.$variant) {
            case 0:
            default:
                this.$visibleState.setValue(Boolean.FALSE);
                this.$pausedState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
        }
    }
}
