/*
 * A coroutine body that keeps the selected DetailsSection valid. If the value held is not in
 * sections, it is reset to DetailsSection.Actions. create builds a new instance for each
 * continuation, and invoke runs it through invokeSuspend.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SelectDefaultCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List sections;
    public final MutableState selectedSection;

    public SelectDefaultCoroutine(List list, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.sections = list;
        this.selectedSection = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        SelectDefaultCoroutine coroutine = (SelectDefaultCoroutine) create(scope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SelectDefaultCoroutine(this.sections, this.selectedSection, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        MutableState mutableState = this.selectedSection;
        DetailsSection value = (DetailsSection) mutableState.getValue();
        if (!this.sections.contains(value)) {
            // Actions is set even when sections does not contain it. For example, with an empty
            // sections list, any selection becomes Actions.
            mutableState.setValue(DetailsSection.Actions);
        }
        return Unit.INSTANCE;
    }
}
