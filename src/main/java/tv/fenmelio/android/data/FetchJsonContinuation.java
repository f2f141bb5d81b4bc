/*
 * Holds the step label and resume value for CatalogRepository.fetchJson; p stores the value, sets
 * the sign bit of label and calls fetchJson again with nulls and this object.
 */
package tv.fenmelio.android.data;

public final class FetchJsonContinuation extends f4.c_2 {
    public Object result;
    public int label;
    public final CatalogRepository this$0;

    public FetchJsonContinuation(CatalogRepository catalogRepository, f4.c_2 continuation) {
        super(continuation);
        this.this$0 = catalogRepository;
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchJson(null, null, null, null, null, this);
    }
}
