/*
 * Suspends in PlayerComposables.awaitPageLoaded with the given state, the catalog position and the
 * number of category items.
 */
package tv.fenmelio.android

import kotlinx.coroutines.CoroutineScope

class ApplyListCountCoroutine(
    val state: x.s,
    val catalogPosition: Int,
    val categoryItems: List<Category>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        PlayerComposables.awaitPageLoaded(
            state,
            catalogPosition,
            categoryItems.size,
        )
    }
}
