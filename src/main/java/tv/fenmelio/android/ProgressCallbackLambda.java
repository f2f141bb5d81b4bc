/*
 * A single-argument callback that, whatever it receives, forwards the fixed $seekStep boxed as an
 * Integer to $callback. The argument is only cast to Offset (the tap position) before
 * forwarding.
 */
package tv.fenmelio.android;

import androidx.compose.ui.geometry.Offset;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
public final class ProgressCallbackLambda implements Function1<Object, Unit> {
    public final Function1 $callback;
    public final int $seekStep;
    public final int kind;

    /**
     * The seek step comes first but the kind comes second, so callers pass (seekStep, kind,
     * callback).
     */
    public ProgressCallbackLambda(int i, int i2, Function1 actionProducer) {
        this.kind = i2;
        this.$callback = actionProducer;
        this.$seekStep = i;
    }

    @Override
    public final Unit invoke(Object obj) {
        // Both kinds run identical steps, so kind does not change the outcome.
        switch (this.kind) {
            case 0: {
                Offset position = (Offset) obj;
                this.$callback.invoke(Integer.valueOf(this.$seekStep));
                return Unit.INSTANCE;
            }
            default: {
                Offset position = (Offset) obj;
                this.$callback.invoke(Integer.valueOf(this.$seekStep));
                return Unit.INSTANCE;
            }
        }
    }
}
