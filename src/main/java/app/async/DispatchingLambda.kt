/*
 * Implements one function object whose invoke casts its argument and the captured first and second
 * values by kind, then runs a single body. Every body except kind 9 acts for side effects and
 * returns Unit. Kind 9 returns a CatalogItem or null. Each kind must be paired with captures of
 * the exact types its body casts to, or invoke throws ClassCastException.
 */
package app.async

import android.content.SharedPreferences
import android.os.Handler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import app.context.elements.SelectorFunction
import com.google.gson.JsonObject
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Mutex
import kotlin.coroutines.CoroutineContext
import tv.fenmelio.android.AudioOption
import tv.fenmelio.android.CatalogContentLambda
import tv.fenmelio.android.SettingsSectionType
import tv.fenmelio.android.SettingsTab
import tv.fenmelio.android.data.CatalogEpisode
import tv.fenmelio.android.data.CatalogItem
import tv.fenmelio.android.data.CatalogRepository
import tv.fenmelio.android.data.SeriesDetails
import tv.fenmelio.android.data.StreamUrlUtils.getJsonInt
import tv.fenmelio.android.data.StreamUrlUtils.getJsonString

// Bodies of several small one-argument lambdas; [kind] picks the body that runs.
@Suppress("UNCHECKED_CAST")
class DispatchingLambda(
    /** Selects which body runs. */
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) :
    (Any?) -> Any? {
    /**
     * Every branch returns, so nothing falls through; any kind outside 0 to 10, negatives
     * included, runs the else body.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // The Throwable is only cast, never used; the body removes pending posts of the
                // captured task from the dispatcher's handler.
                // (kotlinx-coroutines-android's HandlerContext runs its own; its handler is not
                // public, so the Handler itself is captured.)
                val t = p1 as Throwable
                (first as Handler).removeCallbacks(second as Runnable)
                return Unit
            }

            1 -> {
                // kotlinx.coroutines' MutexImpl unlocks for the owner of a cancelled resumed lock
                // (it runs its own; the owner's holder is not public, so the owner is captured).
                val t = p1 as Throwable
                val item = second
                (first as Mutex).unlock(item)
                return Unit
            }

            2 -> {
                // The format is saved under stream_format with apply, which updates the in-memory
                // preferences at once, so the callback invoked next already reads the new value.
                val fmt = p1 as String
                (first as SharedPreferences).edit().putString("stream_format", fmt)
                    .apply()
                (second as Function0<*>).invoke()
                return Unit
            }


            3 -> {
                val sc = p1 as FocusProperties
                sc.up = first as FocusRequester
                sc.down = second as FocusRequester
                return Unit
            }

            4 -> {
                // Runs the captured requester when there is one, otherwise moves focus.
                val loc = first as FocusRequester?
                if (loc != null) {
                    // runCatching swallows any exception from the call, so a failure changes
                    // nothing and Unit is still returned.
                    runCatching {
                        loc.requestFocus()
                    }
                } else {
                    (second as FocusManager).moveFocus(FocusDirection.Down)
                }
                return Unit
            }

            5 -> {
                val ll = p1 as LazyListScope
                // The count and the key, type and content lambdas are all built over the same
                // SettingsSectionType list, so every index below the count exists in each.
                val rows = SettingsSectionType.entries
                val kf = SelectorFunction(9)
                val ct = rows.size
                val ky = { index: Int -> kf(rows[index])!! }
                val tf = { index: Int -> null }
                val focus = first as FocusRequester
                val selected = second as MutableState<SettingsSectionType>
                // Each row is the section's menu entry; choosing it makes it the shown section, and
                // the shown one takes the requester so focus can be put on it.
                ll.items(ct, ky, tf) { index ->
                    val section = rows[index]
                    val isSelected = selected.value == section
                    SettingsTab(section.icon, section.title, isSelected, { selected.value = section }, if (isSelected) Modifier.focusRequester(focus) else Modifier)
                }
                return Unit
            }

            6 -> {
                val c = p1 as String
                (first as MutableState<String>).value = c
                (second as MutableState<Boolean>).value = true
                return Unit
            }

            7 -> { val ll = p1 as LazyListScope; val details = first as SeriesDetails
                // The description block is added only when description is non-null; season entries
                // follow, with the count taken from the same list the key and type lambdas index.
                details.description?.let { c -> ll.item { CatalogContentLambda(1, c).invoke(this, currentComposer, 0) } }
                val seasons = details.episodes
                val keyBySeason = SelectorFunction(21)
                val seasonCount = seasons.size
                val keyLambda = { index: Int -> keyBySeason(seasons[index])!! }
                val typeLambda = { index: Int -> null }
                val onEpisode = second as (Any?) -> Any?
                // Each entry is the episode's row; a click hands the episode to the callback.
                ll.items(seasonCount, keyLambda, typeLambda) { index ->
                    val episode: CatalogEpisode = seasons[index]
                    Box(Modifier.clickable { onEpisode(episode) }) { CatalogContentLambda(3, episode).invoke(this, currentComposer, 0) }
                }; return Unit }

            8 -> {
                // The tap position is only cast; the captured callback receives the captured track.
                val ready = p1 as Offset
                (first as (Any?) -> Any?).invoke(second as AudioOption)
                return Unit
            }

            9 -> {
                // Builds a series entry from the JSON item; null when it has no series id.
                val obj = p1 as JsonObject
                var seriesCatalogItem: CatalogItem? = null
                // When series_id is absent the let block is skipped and null is returned. For
                // series_id 42, directSeriesId becomes 42 and seriesId the string 42.
                obj.getJsonInt("series_id")?.let { sid ->
                    val id = "series:" + sid
                    val name = obj.getJsonString("name")?.let { it.trim() }.orEmpty()
                    val categoryId = obj.getJsonString("category_id")
                    first as CatalogRepository
                    // The lookup uses the JSON category_id, which may be null; a missing key or
                    // null value falls back to OTHER.
                    val categoryName = (second as LinkedHashMap<String?, String?>)[categoryId] ?: "OTHER"
                    // Blank covers become null.
                    val cover = obj.getJsonString("cover")?.takeIf { !it.isBlank() }
                    val categoryIdForCatalog = sid.toString()
                    val description = obj.getJsonString("plot")
                    // The first four characters become the year: 2019-05-01 gives 2019, while
                    // 19-05 gives null because 19-0 is not an integer.
                    val year = obj.getJsonString("releaseDate")?.take(4)?.toIntOrNull()
                    val rating = obj.getJsonString("rating")
                    val genre = obj.getJsonString("genre")
                    val cast = obj.getJsonString("cast")
                    val trailerUrl = obj.getJsonString("youtube_trailer")?.let { CatalogRepository.trailerUrl(it) }
                    val backdrop = CatalogRepository.firstBackdrop(obj)
                    val lastModified = obj.getJsonString("last_modified")
                    seriesCatalogItem = CatalogItem(
                        id = id,
                        name = name,
                        group = categoryName,
                        logo = cover,
                        type = "series",
                        playlistId = "xtream-account",
                        seriesId = categoryIdForCatalog,
                        directSeriesId = sid,
                        description = description,
                        year = year,
                        rating = rating,
                        genre = genre,
                        cast = cast,
                        trailerUrl = trailerUrl,
                        backdrop = backdrop,
                        addedAt = lastModified,
                    )
                }
                return seriesCatalogItem
            }

            10 -> {
                // Maps the item and keeps non-null results.
                val it = p1 as JsonObject
                val m = (first as (Any?) -> Any?).invoke(it)
                if (m != null) (second as ArrayList<Any?>).add(m)
                return Unit
            }

            else -> {
                val consume = p1 as JsonObject
                // ensureActive always runs before the callback receives the item.
                (first as CoroutineContext).ensureActive()
                (second as (Any?) -> Any?).invoke(consume)
                return Unit
            }
        }
    }
}
