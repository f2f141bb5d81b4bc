/*
 * Fetches the live, VOD and series categories from one server with shared credentials. Each
 * request gets its own action name and parameter map. The awaited results are not used here, and
 * load returns nothing.
 */
package tv.fenmelio.android.data

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class CategoriesLoader(
    private val client: CatalogRepository,
    private val server: String,
    private val username: String,
    private val password: String,
    private val liveParams: LinkedHashMap<String, String>,
    private val vodParams: LinkedHashMap<String, String>,
    private val seriesParams: LinkedHashMap<String, String>) {

    // Loads the live, VOD and series categories concurrently and waits for all three.
    suspend fun load() {
        // Because this is a coroutineScope, a failure in one request cancels the other two and is
        // rethrown from load.
        coroutineScope {
            val live = async {
                client.loadCategoryNames(server, username, password, "get_live_categories", liveParams)
            }
            val vod = async {
                client.loadCategoryNames(server, username, password, "get_vod_categories", vodParams)
            }
            val series = async {
                client.loadCategoryNames(server, username, password, "get_series_categories", seriesParams)
            }
            live.await()
            vod.await()
            series.await()
        }
    }
}
