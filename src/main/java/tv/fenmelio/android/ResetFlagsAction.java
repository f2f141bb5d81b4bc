/*
 * Each a() call sets two boolean state holders to false, the visible one first and then the paused
 * one.
 */
package tv.fenmelio.android;

public final class ResetFlagsAction implements n4.a_2 {
    public final int $variant;
    public final Q.W_2 $visibleState;
    public final Q.W_2 $pausedState;

    public ResetFlagsAction(Q.W_2 $visibleState, Q.W_2 $pausedState, int $variant) {
        this.$variant = $variant;
        this.$visibleState = $visibleState;
        this.$pausedState = $pausedState;
    }

    @Override
    public final Object a() {
        // The switch has a single body, so $variant 0 and every other value behave the same.
        switch (this.$variant) {
            case 0:
            default:
                this.$visibleState.setValue(Boolean.FALSE);
                this.$pausedState.setValue(Boolean.FALSE);
                return Z3.o_2.a;
        }
    }
}
