/*
 * p stores its argument, marks label with the high bit, and then calls source.loadChunk with a
 * zero count and itself. savedSource and savedCount are never written in this class.
 */
package app.download;

public final class ChunkLoadContinuation extends f4.c_2 {
    public RangeSourceImpl savedSource;
    public long savedCount;
    public Object result;
    public int label;
    public final RangeSourceImpl source;

    public ChunkLoadContinuation(RangeSourceImpl source, f4.c_2 completion) {
        super(completion);
        this.source = source;
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        // Flag the continuation as resumed before re-entering the suspended call
        this.label |= Integer.MIN_VALUE;
        return source.loadChunk(0L, this);
    }
}
