/*
 * A stand-in for Media3's DefaultLoadErrorHandlingPolicy: how often a failed load is retried
 * before the player reports it. An HTTP status answer is never retried.
 */
package androidx.media3.exoplayer.upstream;

public final class DefaultLoadErrorHandlingPolicy {
    public final int minimumLoadableRetryCount;

    public DefaultLoadErrorHandlingPolicy(int minimumLoadableRetryCount) {
        this.minimumLoadableRetryCount = minimumLoadableRetryCount;
    }
}
