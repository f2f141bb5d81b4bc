/*
 * Keeps the step, resume value and locals of TmdbMetadataProvider.fetchMetadataInChunks between
 * suspensions; p stores the value, sets the sign bit of label and re-enters the method with null
 * and this object.
 */
package tv.fenmelio.android.data;

import java.util.Collection;
import java.util.Iterator;

public final class FetchMetadataInChunksContinuation extends f4.c_2 {
    public TmdbMetadataProvider L$0;
    public Collection L$1;
    /**
     * Keeping the Iterator object itself keeps its position across a suspension.
     */
    public Iterator L$2;
    public Object result;
    public int label;
    public final TmdbMetadataProvider this$0;

    public FetchMetadataInChunksContinuation(TmdbMetadataProvider tmdbMetadataProvider, f4.c_2 continuation) {
        super(continuation);
        this.this$0 = tmdbMetadataProvider;
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchMetadataInChunks(null, this);
    }
}
