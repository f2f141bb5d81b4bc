/*
 * Filters catalog items by a predicate inside a coroutine scope. invoke gets a copy from create,
 * which stores the scope, and then runs invokeSuspend. invokeSuspend walks the list in order, keeps
 * each item the predicate accepts and returns the matches as a built list.
 */
package tv.fenmelio.android;

import java.util.Iterator;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.JobKt;

import tv.fenmelio.android.data.CatalogItem;

public final class CatalogFilterCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List $items;
    public final Function1 $predicate;
    /**
     * This field is set only by create. invokeSuspend casts it to CoroutineScope, so invokeSuspend
     * must run on an instance made by create, as invoke does.
     */
    public Object scope;

    public CatalogFilterCoroutine(List $items, Function1 $predicate, Continuation continuation) {
        super(2, continuation);
        this.$items = $items;
        this.$predicate = $predicate;
    }

    @Override
    public final Object invoke(Object scopeObject, Object continuationObject) {
        CoroutineScope scopeHolder = (CoroutineScope) scopeObject;
        return ((CatalogFilterCoroutine) create(scopeHolder, (Continuation) continuationObject)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        CatalogFilterCoroutine coroutine = new CatalogFilterCoroutine(this.$items, this.$predicate, continuation);
        coroutine.scope = scope;
        return coroutine;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        CoroutineContext context = ((CoroutineScope) this.scope).getCoroutineContext();
        List matches = CollectionsKt.createListBuilder(10);
        Iterator it = this.$items.iterator();
        int index = 0;
        while (it.hasNext()) {
            Object element = it.next();
            int nextIndex = index + 1;
            // index becomes negative only after overflowing past Integer.MAX_VALUE elements. In
            // that case throwIndexOverflow is called, and throw null raises a NullPointerException.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            CatalogItem item = (CatalogItem) element;
            // Check for cancellation every 128 items
            if ((index & 0x7f) == 0) {
                JobKt.ensureActive(context);
            }
            // The result is cast to Boolean and unboxed, so a null result throws. For an empty
            // list the predicate is never called.
            if ((Boolean) this.$predicate.invoke(item)) {
                matches.add(item);
            }
            index = nextIndex;
        }
        return CollectionsKt.build(matches);
    }
}
