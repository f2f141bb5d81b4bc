/*
 * A single-argument callback that, whatever it receives, forwards the fixed $seekStep boxed as an
 * Integer to $callback. The argument is only cast to i0.b_2 and its a field read before
 * forwarding.
 */
package tv.fenmelio.android;

public final class ProgressCallbackLambda implements n4.c_2 {
    public final n4.c_2 $callback;
    public final int $seekStep;
    public final int kind;

    /**
     * The seek step comes first but the kind comes second, so callers pass (seekStep, kind,
     * callback).
     */
    public ProgressCallbackLambda(int i, int i2, n4.c_2 actionProducer) {
        this.kind = i2;
        this.$callback = actionProducer;
        this.$seekStep = i;
    }

    @Override
    public final Object b(Object obj) {
        // Both kinds run identical steps, so kind does not change the outcome.
        switch (this.kind) {
            case 0: {
                long position = ((i0.b_2) obj).a;
                this.$callback.b(Integer.valueOf(this.$seekStep));
                return Z3.o_2.a;
            }
            default: {
                long position = ((i0.b_2) obj).a;
                this.$callback.b(Integer.valueOf(this.$seekStep));
                return Z3.o_2.a;
            }
        }
    }
}
