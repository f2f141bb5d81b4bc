/*
 * Fetches banners for one category and stores them in the UI state, keyed by category id, after an
 * optional three-second wait. Nothing is fetched unless the view model is still started when the
 * wait ends.
 */
package tv.fenmelio.android

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import java.util.concurrent.CancellationException

internal class LoadBannerJob(
    private val skipDelay: Boolean,
    private val viewModel: PlayerViewModel,
    private val categoryId: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            if (!skipDelay) {
                delay(3000)
            }
            if (viewModel.isStarted) {
                val banners = viewModel.bannerRepository.loadBanners(categoryId, viewModel.deviceName)
                viewModel.uiState.update { current ->
                    val homeBanners = if (categoryId == "home") banners else current.homeBanners
                    val bannersByScreen = current.bannersByScreen + (categoryId to banners)
                    current.copy(homeBanners = homeBanners, bannersByScreen = bannersByScreen)
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine can stop; otherwise the Throwable handler
            // below would swallow it.
            throw e
        } catch (e: Throwable) {
            // Log the exception class only, never its message.
            Log.w("PlayerViewModel", "Banner request failed for $categoryId: ${e.javaClass.simpleName}")
        }
    }

}
