/*
 * Saves the step, resume value and locals of TmdbMetadataProvider.fetchMetadata between
 * suspensions, with Z$0 holding a boolean local. p stores the value, flags label's sign bit and
 * re-enters fetchMetadata with null, false and this object.
 */
package tv.fenmelio.android.data;

public final class FetchMetadataContinuation extends f4.c_2 {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public boolean Z$0;
    public Object result;
    public int label;
    public final TmdbMetadataProvider this$0;

    public FetchMetadataContinuation(TmdbMetadataProvider tmdbMetadataProvider, f4.c_2 continuation) {
        super(continuation);
        this.this$0 = tmdbMetadataProvider;
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchMetadata(null, false, this);
    }
}
