/*
 * p stores its argument, marks label with the high bit, and then calls source.fetchRange with zero
 * bounds and itself. The saved fields are public and never written in this class.
 */
package app.download;

public final class RangeFetchContinuation extends f4.c_2 {
    public RangeSourceImpl savedSource;
    public long savedStart;
    public long savedEnd;
    public Object result;
    public int label;
    public final RangeSourceImpl source;

    public RangeFetchContinuation(RangeSourceImpl source, f4.c_2 completion) {
        super(completion);
        this.source = source;
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        // Flag the continuation as resumed before re-entering the suspended call
        this.label |= Integer.MIN_VALUE;
        return source.fetchRange(0L, 0L, this);
    }
}
