/*
 * A no-argument callback. For kinds 0 to 4 it sends HomeDestination.HOME to $callback. For any
 * other kind it sends an empty string instead and skips the call when $callback is null.
 */
package tv.fenmelio.android;

public final class StateCallbackLambda implements n4.a_2 {
    public final n4.c_2 $callback;
    public final int kind;

    public StateCallbackLambda(int i, n4.c_2 actionProducer) {
        this.kind = i;
        this.$callback = actionProducer;
    }

    @Override
    public final Object a() {
        // Kinds 0 through 4 run the same step; only a kind outside that range changes behavior.
        switch (this.kind) {
            case 0:
                this.$callback.b(HomeDestination.HOME);
                return Z3.o_2.a;
            case 1:
                this.$callback.b(HomeDestination.HOME);
                return Z3.o_2.a;
            case 2:
                this.$callback.b(HomeDestination.HOME);
                return Z3.o_2.a;
            case 3:
                this.$callback.b(HomeDestination.HOME);
                return Z3.o_2.a;
            case 4:
                this.$callback.b(HomeDestination.HOME);
                return Z3.o_2.a;
            default: {
                n4.c_2 actionProducer = this.$callback;
                // Only this branch tolerates a null $callback.
                if (actionProducer != null) {
                    actionProducer.b("");
                }
                return Z3.o_2.a;
            }
        }
    }
}
