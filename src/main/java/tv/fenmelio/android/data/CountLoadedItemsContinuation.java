/*
 * Keeps CatalogRepository.countLoadedItems's int and ArrayList locals, step label and resume value
 * between suspensions; p sets label's sign bit and re-enters countLoadedItems with nulls and this
 * object.
 */
package tv.fenmelio.android.data;

import java.util.ArrayList;

public final class CountLoadedItemsContinuation extends f4.c_2 {
    public int I$0;
    public ArrayList L$0;
    public Object result;
    public int label;
    public final CatalogRepository this$0;

    public CountLoadedItemsContinuation(CatalogRepository catalogRepository, f4.c_2 continuation) {
        super(continuation);
        this.this$0 = catalogRepository;
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.countLoadedItems(null, null, null, null, null, null, this);
    }
}
