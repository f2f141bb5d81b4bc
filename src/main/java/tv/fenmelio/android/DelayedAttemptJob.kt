/*
 * Waits delayMillis, then starts the playlist attempt at index, but only if the manager still
 * holds the same generation, URL and track index.
 */
package tv.fenmelio.android

import kotlinx.coroutines.delay

private class DelayedAttemptJob(
    private val delayMillis: Long,
    private val player: IptvPlayerManager,
    private val selectionGeneration: Long,
    private val mediaUrl: String,
    private val index: Int,
    private val reason: AttemptReason,
) {
    suspend operator fun invoke() {
        delay(delayMillis)
        // Запускаем попытку, только если выбор за это время не сменился.
        if (player.generation == selectionGeneration && player.currentUrl == mediaUrl) {
            if (player.trackIndex == index) {
                val attempt = player.playlist.getOrNull(index) ?: return
                // This is cleared only when the attempt really starts; stale runs leave the stored
                // job untouched.
                player.pendingAttemptJob = null
                player.startAttempt(attempt, reason, selectionGeneration)
            }
        }
    }
}
