/*
 * Suspending step that waits 200 ms and then copies model.query into titleState.value.
 */
package tv.fenmelio.android

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedValueUpdate(
    val model: PlayerUiState,
    val titleState: MutableState<String>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Wait 200 ms before publishing the value
        delay(200L)
        // Read only after the wait, so the query current at resume time is the one published.
        val query = model.query
        titleState.value = query
    }
}
