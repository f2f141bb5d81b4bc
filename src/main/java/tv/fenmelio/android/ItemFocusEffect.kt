/*
 * Lazy initializers of PlayerViewModel's services that need the application, chosen by kind: 1
 * the preferences of the TMDB metadata cache, 2 the player settings that hold the watch positions,
 * any other kind the store of "new" marks.
 */
package tv.fenmelio.android

import android.app.Application
import android.content.Context
import tv.fenmelio.android.data.NewContentStore

class ItemFocusEffect<T>(private val application: Application, private val kind: Int) : () -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = when (kind) {
        1 -> application.getSharedPreferences("tmdb_metadata", Context.MODE_PRIVATE)
        2 -> application.getSharedPreferences("player_settings", Context.MODE_PRIVATE)
        else -> NewContentStore(application)
    } as T
}
