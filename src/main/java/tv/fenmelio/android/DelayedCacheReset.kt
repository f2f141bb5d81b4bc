/*
 * Tears down the player session after a grace period unless a primary or secondary view has been
 * attached in the meantime. If either view is present, nothing changes.
 */
package tv.fenmelio.android

/**
 * Waits [delayMillis] and then, if no view is currently attached, clears the
 * keep-alive flag and releases everything.
 */
class DelayedCacheReset(
    private val delayMillis: Long,
    private val session: IptvPlayerManager
) {
    suspend fun run() {
        kotlinx.coroutines.delay(delayMillis)
        if (session.secondaryView == null && session.primaryView == null) {
            session.detachJob = null
            session.keepAlive = false
            session.release()
        }
    }
}
