/*
 * Calls queue.i(0) only when the tracks list is non-empty.
 */
package tv.fenmelio.android

private class QueueNonEmptyJob(
    private val queue: x.s,
    private val tracks: Q.W_2<List<*>>,
) {
    suspend operator fun invoke() {
        if (tracks.value.isNotEmpty()) {
            queue.i(0)
        }
    }
}
