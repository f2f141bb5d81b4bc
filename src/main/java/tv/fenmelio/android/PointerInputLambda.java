/*
 * A pointer input handler that passes three things to detectTapGestures: the pointer scope, a
 * ProgressCallbackLambda built from the same seek step, kind and callback, and the coroutine
 * continuation.
 */
package tv.fenmelio.android;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;

public final class PointerInputLambda implements PointerInputEventHandler {
    public final Function1 $callback;
    public final int $seekStep;
    public final int kind;

    /**
     * Uses the same argument order as ProgressCallbackLambda: seek step, then kind, then callback.
     */
    public PointerInputLambda(int i, int i2, Function1 actionProducer) {
        this.kind = i2;
        this.$callback = actionProducer;
        this.$seekStep = i;
    }

    @Override
    public final Object invoke(PointerInputScope pointerScope, Continuation continuation) {
        switch (this.kind) {
            case 0: {
                Object result = ComposeInterop.detectTapGestures(pointerScope, new ProgressCallbackLambda(this.$seekStep, 0, this.$callback), continuation);
                // A COROUTINE_SUSPENDED result is returned unchanged so the coroutine machinery
                // can resume later. Any other result is replaced by Unit.INSTANCE.
                return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
            }
            default: {
                Object result = ComposeInterop.detectTapGestures(pointerScope, new ProgressCallbackLambda(this.$seekStep, 1, this.$callback), continuation);
                return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
            }
        }
    }
}
