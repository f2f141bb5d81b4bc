/*
 * A pointer input handler that passes three things to r.i1_2.d: the pointer scope, a
 * ProgressCallbackLambda built from the same seek step, kind and callback, and the coroutine
 * continuation.
 */
package tv.fenmelio.android;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

public final class PointerInputLambda implements PointerInputEventHandler {
    public final n4.c_2 $callback;
    public final int $seekStep;
    public final int kind;

    /**
     * Uses the same argument order as ProgressCallbackLambda: seek step, then kind, then callback.
     */
    public PointerInputLambda(int i, int i2, n4.c_2 actionProducer) {
        this.kind = i2;
        this.$callback = actionProducer;
        this.$seekStep = i;
    }

    @Override
    public final Object invoke(v0.t_2 pointerScope, d4.c_2 continuation) {
        switch (this.kind) {
            case 0: {
                Object result = r.i1_2.d(pointerScope, new ProgressCallbackLambda(this.$seekStep, 0, this.$callback), continuation);
                // A COROUTINE_SUSPENDED result is returned unchanged so the coroutine machinery
                // can resume later. Any other result is replaced by Z3.o_2.a.
                return result == e4.a_2.COROUTINE_SUSPENDED ? result : Z3.o_2.a;
            }
            default: {
                Object result = r.i1_2.d(pointerScope, new ProgressCallbackLambda(this.$seekStep, 1, this.$callback), continuation);
                return result == e4.a_2.COROUTINE_SUSPENDED ? result : Z3.o_2.a;
            }
        }
    }
}
