package tv.fenmelio.android.data;

public final class FetchAccountInfoContinuation extends f4.c_2 {
    public String L$0;
    public Object result;
    public int label;
    public final CatalogRepository this$0;

    public FetchAccountInfoContinuation(CatalogRepository catalogRepository, f4.c_2 continuation) {
        super(continuation);
        this.this$0 = catalogRepository;
    }

    @Override
    public final Object p(Object result) throws L1.l_2 {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchAccountInfo(null, null, null, null, null, this);
    }
}
