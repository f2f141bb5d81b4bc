/*
 * A coroutine body that sets two mutable states, principal and provider, to the string ---.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
public final class ResetStatesAction extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final MutableState $principal$delegate;
    public final MutableState $provider$delegate;

    public ResetStatesAction(MutableState mutableState, MutableState mutableState2, Continuation continuation) {
        super(2, continuation);
        this.$principal$delegate = mutableState;
        this.$provider$delegate = mutableState2;
    }

    @Override
    public final Object invoke(CoroutineScope obj, Continuation<? super Unit> obj2) {
        CoroutineScope scope = obj;
        // k creates a fresh instance on the given continuation and p runs on it. The result of p
        // is dropped and Unit.INSTANCE is returned instead.
        ResetStatesAction action = (ResetStatesAction) create(scope, obj2);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResetStatesAction(this.$principal$delegate, this.$provider$delegate, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Both states receive the same text, principal first and then provider.
        this.$principal$delegate.setValue("---");
        this.$provider$delegate.setValue("---");
        return Unit.INSTANCE;
    }
}
