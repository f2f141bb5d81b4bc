/*
 * Keeps a progress entry only when its updatedAt is at or after thresholdMs, so an equal value
 * passes.
 */
package tv.fenmelio.android

class ProgressThresholdFilter(
    val thresholdMs: Long,
) : (Map.Entry<String, WatchProgress>) -> Boolean {
    override fun invoke(entry: Map.Entry<String, WatchProgress>): Boolean {
        val i = PlayerViewModel.INITIAL_VERSION
        return entry.value.updatedAt >= thresholdMs
    }
}
