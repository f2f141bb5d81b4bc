/*
 * A coroutine body that checks whether the value held in selected is one of values. If it is not,
 * the value is replaced with the first of the list. create builds a fresh instance for each
 * continuation, and invoke runs that instance through invokeSuspend.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class EnsureSelectionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List values;
    public final MutableState selected;

    public EnsureSelectionCoroutine(List list, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.values = list;
        this.selected = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        EnsureSelectionCoroutine coroutine = (EnsureSelectionCoroutine) create(scope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new EnsureSelectionCoroutine(this.values, this.selected, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        androidx.compose.material3.ColorScheme unused = BannerSectionKt.DefaultColors;
        MutableState mutableState = this.selected;
        SettingsSectionType value = (SettingsSectionType) mutableState.getValue();
        List values = this.values;
        // A selection that is in the list is left as it is. Only a value the list lacks is
        // replaced; this includes null when the list holds no null.
        if (!values.contains(value)) {
            mutableState.setValue((SettingsSectionType) CollectionsKt.first(values));
        }
        return Unit.INSTANCE;
    }
}
