/*
 * Filters catalog items by a predicate inside a coroutine scope. j gets a copy from k, which
 * stores the scope, and then runs p. p walks the list in order, keeps each item the predicate
 * accepts and returns C1.e_2.o applied to the matches.
 */
package tv.fenmelio.android;

import java.util.Iterator;
import java.util.List;

import tv.fenmelio.android.data.CatalogItem;

public final class CatalogFilterCoroutine extends f4.i_2 implements n4.e_2 {
    public final List $items;
    public final n4.c_2 $predicate;
    /**
     * This field is set only by k. p casts it to A4.A_2, so p must run on an instance made by k,
     * as j does.
     */
    public Object scope;

    public CatalogFilterCoroutine(List $items, n4.c_2 $predicate, d4.c_2 continuation) {
        super(2, continuation);
        this.$items = $items;
        this.$predicate = $predicate;
    }

    @Override
    public final Object j(Object scopeObject, Object continuationObject) {
        A4.A_2 scopeHolder = (A4.A_2) scopeObject;
        return ((CatalogFilterCoroutine) k((d4.c_2) continuationObject, scopeHolder)).p(Z3.o_2.a);
    }

    @Override
    public final d4.c_2 k(d4.c_2 continuation, Object scope) {
        CatalogFilterCoroutine coroutine = new CatalogFilterCoroutine(this.$items, this.$predicate, continuation);
        coroutine.scope = scope;
        return coroutine;
    }

    @Override
    public final Object p(Object $result) {
        a4.D_2.R($result);
        d4.h_2 context = ((A4.A_2) this.scope).t();
        b4.b_2 matches = new b4.b_2(10);
        Iterator it = this.$items.iterator();
        int index = 0;
        while (it.hasNext()) {
            Object element = it.next();
            int nextIndex = index + 1;
            // index becomes negative only after overflowing past Integer.MAX_VALUE elements. In
            // that case a4.q_2.h0 is called, and throw null raises a NullPointerException.
            if (index < 0) {
                a4.q_2.h0();
                throw null;
            }
            CatalogItem item = (CatalogItem) element;
            // Check for cancellation every 128 items
            if ((index & 0x7f) == 0) {
                A4.D_2.i(context);
            }
            // The result is cast to Boolean and unboxed, so a null result throws. For an empty
            // list the predicate is never called.
            if ((Boolean) this.$predicate.b(item)) {
                matches.add(item);
            }
            index = nextIndex;
        }
        return C1.e_2.o(matches);
    }
}
