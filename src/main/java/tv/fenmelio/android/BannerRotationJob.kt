/*
 * Cycles the slide index through the banner list until the coroutine is cancelled, wrapping to
 * zero.
 */
package tv.fenmelio.android

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.delay
import tv.fenmelio.android.data.BannerItem

internal suspend fun bannerRotationJob(
    bannerState: List<BannerItem>,
    banner: BannerItem,
    slide: MutableIntState
) {
    if (bannerState.size < 2) return
    while (true) {
        // A duration of 0 or less becomes a 1000 ms wait; with three banners the index runs 0, 1,
        // 2, 0.
        delay(banner.slideDurationSeconds.coerceAtLeast(1) * 1000L)
        slide.intValue = (slide.intValue + 1) % bannerState.size
    }
}
