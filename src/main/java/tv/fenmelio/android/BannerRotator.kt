/*
 * Auto-advances a pager index in an endless loop that ends only when the coroutine is cancelled.
 */
package tv.fenmelio.android

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import tv.fenmelio.android.data.BannerItem

class BannerRotator(
    private val banners: List<Any?>,
    private val item: BannerItem,
    private val flag: MutableState<Boolean>,
    private val pagerState: MutableIntState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // With fewer than two banners, or when flag is true at start, nothing rotates; flag is
        // read only once.
        if (banners.size < 2 || flag.value) {
            return
        }
        // Advances to the next banner after each slide duration (at least one second)
        while (true) {
            // Durations below one second are raised to one, so a value of 0 still waits 1000 ms.
            val max = Math.max(item.slideDurationSeconds, 1)
            delay(max * 1000L)
            // Wraps around: with 3 banners, index 2 becomes 0.
            pagerState.intValue = (pagerState.intValue + 1) % banners.size
        }
    }
}
