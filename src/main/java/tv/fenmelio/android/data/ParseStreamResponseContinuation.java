/*
 * Keeps CatalogRepository.parseStreamResponse's locals, step label and resume value between
 * suspensions, including the repository, a String and two callable objects. p sets label's sign
 * bit and re-enters parseStreamResponse with nulls and this object.
 */
package tv.fenmelio.android.data;

public final class ParseStreamResponseContinuation extends f4.c_2 {
    public CatalogRepository L$0;
    public String L$1;
    public n4.c_2 L$2;
    public d4.h_2 L$3;
    public int label;
    public Object result;
    public final CatalogRepository this$0;

    public ParseStreamResponseContinuation(CatalogRepository catalogRepository, f4.c_2 continuation) {
        super(continuation);
        this.this$0 = catalogRepository;
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.parseStreamResponse(null, null, null, null, null, this);
    }
}
