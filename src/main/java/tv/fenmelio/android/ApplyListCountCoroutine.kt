/*
 * Suspends in PlayerComposables.awaitPageLoaded with the given state, the catalog position and the
 * number of category items.
 */
package tv.fenmelio.android

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

class ApplyListCountCoroutine(
    val state: LazyListState,
    val catalogPosition: Int,
    val categoryItems: List<*>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        awaitPageLoaded(
            state,
            catalogPosition,
            categoryItems.size,
        )
    }
}
