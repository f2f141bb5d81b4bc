package tv.fenmelio.android

/**
 * Saved playback position and duration in milliseconds; updatedAt decides which of two entries is
 * newer.
 */
internal data class WatchProgress(
    val parentId: String,
    val positionMs: Long,
    val durationMs: Long,
    val updatedAt: Long,
)
