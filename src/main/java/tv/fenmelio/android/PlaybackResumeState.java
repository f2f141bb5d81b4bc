/*
 * Immutable pair of a playback position in milliseconds and a play-when-ready flag, compared and
 * hashed by both fields.
 */
package tv.fenmelio.android;

public final class PlaybackResumeState {
    public final boolean playWhenReady;
    public final long positionMs;

    public PlaybackResumeState(long positionMs, boolean playWhenReady) {
        this.positionMs = positionMs;
        this.playWhenReady = playWhenReady;
    }

    @Override
    public final int hashCode() {
        long position = this.positionMs;
        // Folds the long into an int as Long.hashCode does, multiplies by 31, then adds 1231 or
        // 1237 for the flag. For example, 5000 and true give 5000*31+1231 = 156231.
        return (this.playWhenReady ? 1231 : 1237) + (((int) (position ^ (position >>> 32))) * 31);
    }

    @Override
    public final String toString() {
        return "PlaybackResumeState(positionMs=" + this.positionMs + ", playWhenReady=" + this.playWhenReady + ")";
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlaybackResumeState)) {
            return false;
        }
        PlaybackResumeState other = (PlaybackResumeState) obj;
        return this.positionMs == other.positionMs && this.playWhenReady == other.playWhenReady;
    }
}
