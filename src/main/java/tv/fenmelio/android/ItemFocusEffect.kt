/*
 * Lazy initializers of PlayerViewModel's services that need the application, chosen by kind: 1
 * the TMDB metadata cache preferences, 2 the watch-progress preferences, any other kind the store
 * of "new" marks.
 */
package tv.fenmelio.android

import android.app.Application
import android.content.Context
import tv.fenmelio.android.data.NewContentStore

class ItemFocusEffect(private val application: Application, private val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        1 -> application.getSharedPreferences("tmdb_metadata", Context.MODE_PRIVATE)
        2 -> application.getSharedPreferences("watch_progress", Context.MODE_PRIVATE)
        else -> NewContentStore(application)
    }
}
