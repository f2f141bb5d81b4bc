/*
 * A no-argument callback. For kinds 0 to 4 it sends HomeDestination.Home to $callback. For any
 * other kind it sends an empty string instead and skips the call when $callback is null.
 */
package tv.fenmelio.android;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StateCallbackLambda implements Function0<Unit> {
    public final Function1 $callback;
    public final int kind;

    public StateCallbackLambda(int i, Function1 actionProducer) {
        this.kind = i;
        this.$callback = actionProducer;
    }

    @Override
    public final Unit invoke() {
        // Kinds 0 through 4 run the same step; only a kind outside that range changes behavior.
        switch (this.kind) {
            case 0:
                this.$callback.invoke(HomeDestination.Home);
                return Unit.INSTANCE;
            case 1:
                this.$callback.invoke(HomeDestination.Home);
                return Unit.INSTANCE;
            case 2:
                this.$callback.invoke(HomeDestination.Home);
                return Unit.INSTANCE;
            case 3:
                this.$callback.invoke(HomeDestination.Home);
                return Unit.INSTANCE;
            case 4:
                this.$callback.invoke(HomeDestination.Home);
                return Unit.INSTANCE;
            default: {
                Function1 actionProducer = this.$callback;
                // Only this branch tolerates a null $callback.
                if (actionProducer != null) {
                    actionProducer.invoke("");
                }
                return Unit.INSTANCE;
            }
        }
    }
}
