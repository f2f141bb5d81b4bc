/*
 * Runs a search one second after launch, using whatever query is current at that moment, then
 * marks the search done. A null query skips the search but still sets the done flag.
 */
package tv.fenmelio.android

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class DebouncedSearchAction(
    private val onSearch: (String) -> Unit,
    private val queryState: MutableState<String?>,
    private val doneState: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(1000)
        val q = queryState.value
        if (q != null) {
            onSearch(q)
        }
        doneState.value = true
    }
}
