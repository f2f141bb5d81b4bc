/*
 * A suspend lambda that reads the channel list and the three state holders and may write two
 * of them. It returns Unit in every case and has no suspension point.
 */
package tv.fenmelio.android

import androidx.compose.runtime.MutableState
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.CoroutineScope

class SearchPrefillCoroutine : suspend (CoroutineScope) -> Unit
{
    val channels: ImmutableList<*>

    val searchVisible: MutableState<Boolean>

    val searchQuery: MutableState<String?>

    val searchText: MutableState<String?>

    constructor(list: ImmutableList<*>, searchVisible: MutableState<Boolean>, query: MutableState<String?>, text: MutableState<String?>) {
        this.channels = list
        this.searchVisible = searchVisible
        this.searchQuery = query
        this.searchText = text
    }

    // Opens the search with the current query when nothing was found for it
    override suspend fun invoke(scope: CoroutineScope)
    {
        // All three tests must pass: searchVisible false, a query other than the literal
        // __live_search__, and an empty list. A null query passes the middle test. searchText gets
        // the query before visibility is turned on.
        if (!this.searchVisible.value && this.searchQuery.value != "__live_search__" && this.channels.isEmpty()) {
            this.searchText.value = this.searchQuery.value
            this.searchVisible.value = true
        }
        return Unit
    }
}
