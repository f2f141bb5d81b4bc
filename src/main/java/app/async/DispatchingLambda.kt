/*
 * Implements one function object whose invoke casts its argument and the captured first and second
 * values by kind, then runs a single body. Every body except kind 9 acts for side effects and
 * returns Unit. Kind 9 returns a CatalogItem or null. Each kind must be paired with captures of
 * the exact types its body casts to, or invoke throws ClassCastException.
 */
package app.async

import A0.e_2
import A4.D_2
import A4.u_2
import Q.W_2
import Y.d_2
import android.content.SharedPreferences
import d4.h_2
import h0.i_2
import h0.j_2
import h0.k_2
import h0.q_2
import n.l_2
import p.H_2
import t0.a_2
import tv.fenmelio.android.CatalogContentLambda
import tv.fenmelio.android.ChannelItem
import tv.fenmelio.android.ChannelRowContent
import tv.fenmelio.android.ListIndexAccessor
import tv.fenmelio.android.SettingsSectionType
import tv.fenmelio.android.data.CatalogItem
import tv.fenmelio.android.data.CatalogRepository
import tv.fenmelio.android.data.SeriesDetails
import tv.fenmelio.android.data.StreamUrlUtils
import x.f_2

// Bodies of several small one-argument lambdas; [kind] picks the body that runs.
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
                val t = p1 as Throwable
                (first as HandlerDispatcher).handler.removeCallbacks(second as HandlerTask)
                return Unit
            }

            1 -> {
                val t = p1 as Throwable
                val item = (second as I4.b_2).l
                (first as I4.c_2).f(item)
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
                val sc = p1 as k_2
                sc.c(first as q_2)
                sc.h(second as q_2)
                return Unit
            }

            4 -> {
                // Runs the captured requester when there is one, otherwise moves focus.
                val loc = first as q_2?
                if (loc != null) {
                    // runCatching swallows any exception from the call, so a failure changes
                    // nothing and Unit is still returned.
                    runCatching {
                        q_2.b(loc)
                    }
                } else {
                    ((second as i_2) as j_2).e(6)
                }
                return Unit
            }

            5 -> {
                val ll = p1 as f_2
                // The count and the key, type and content lambdas are all built over the same
                // SettingsSectionType list, so every index below the count exists in each.
                val rows = SettingsSectionType.entries
                val kf = u_2(9)
                val ct = rows.size
                val ky = H_2(17, kf, rows)
                val tf = l_2(10, rows)
                val itBlock = ChannelRowContent(rows, first as q_2, second as W_2)
                ll.o(ct, ky, tf, d_2(-632812321, itBlock, true))
                return Unit
            }

            6 -> {
                val c = p1 as String
                (first as W_2).value = c
                (second as W_2).value = true
                return Unit
            }

            7 -> { val ll = p1 as f_2; val details = first as SeriesDetails
                // The description block is added only when description is non-null; season entries
                // follow, with the count taken from the same list the key and type lambdas index.
                details.description?.let { c -> a_2.j(ll, d_2(1547941165, CatalogContentLambda(1, c), true)) }
                val seasons = details.seasons
                val keyBySeason = u_2(21)
                val seasonCount = seasons.size
                val keyLambda = H_2(16, keyBySeason, seasons)
                val typeLambda = ListIndexAccessor(11, seasons)
                val seasonItem = d0.c_2(1, seasons, second as (Any?) -> Any?)
                ll.o(seasonCount, keyLambda, typeLambda, d_2(-632812321, seasonItem, true)); return Unit }

            8 -> {
                // The argument is only cast; the captured callback receives the captured channel.
                val ready = p1 as i0.b_2
                (first as (Any?) -> Any?).invoke(second as ChannelItem)
                return Unit
            }

            9 -> {
                // Builds a series entry from the JSON item; null when it has no series id.
                val obj = p1 as R3.i_2
                var seriesCatalogItem: CatalogItem? = null
                // When series_id is absent the let block is skipped and null is returned. For
                // series_id 42, seriesId becomes 42 and categoryId the string 42.
                StreamUrlUtils.getJsonInt(obj, "series_id")?.let { sid ->
                    val id = e_2.r("series:", sid)
                    val name = StreamUrlUtils.getJsonString(obj, "name")?.let { it.trim() }.orEmpty()
                    val categoryId = StreamUrlUtils.getJsonString(obj, "category_id")
                    first as CatalogRepository
                    // The lookup uses the JSON category_id, which may be null; a missing key or
                    // null value falls back to OTHER.
                    val categoryName = (second as LinkedHashMap<String?, String?>)[categoryId] ?: "OTHER"
                    // Blank covers become null.
                    val cover = StreamUrlUtils.getJsonString(obj, "cover")?.takeIf { !it.isBlank() }
                    val categoryIdForCatalog = sid.toString()
                    val description = StreamUrlUtils.getJsonString(obj, "plot")
                    // The first four characters become the year: 2019-05-01 gives 2019, while
                    // 19-05 gives null because 19-0 is not an integer.
                    val year = StreamUrlUtils.getJsonString(obj, "releaseDate")?.take(4)?.toIntOrNull()
                    val rating = StreamUrlUtils.getJsonString(obj, "rating")
                    val genre = StreamUrlUtils.getJsonString(obj, "genre")
                    val cast = StreamUrlUtils.getJsonString(obj, "cast")
                    val trailerUrl = StreamUrlUtils.getJsonString(obj, "youtube_trailer")?.let { CatalogRepository.buildTrailerUrl(it) }
                    val backdrop = CatalogRepository.extractBackdropPath(obj)
                    val lastModified = StreamUrlUtils.getJsonString(obj, "last_modified")
                    seriesCatalogItem = CatalogItem(
                        id = id,
                        name = name,
                        categoryName = categoryName,
                        cover = cover,
                        type = "series",
                        accountName = "xtream-account",
                        categoryId = categoryIdForCatalog,
                        seriesId = sid,
                        description = description,
                        year = year,
                        rating = rating,
                        genre = genre,
                        cast = cast,
                        trailerUrl = trailerUrl,
                        backdropPath = backdrop,
                        lastModified = lastModified,
                    )
                }
                return seriesCatalogItem
            }

            10 -> {
                // Maps the item and keeps non-null results.
                val it = p1 as R3.i_2
                val m = (first as (Any?) -> Any?).invoke(it)
                if (m != null) (second as ArrayList<Any?>).add(m)
                return Unit
            }

            else -> {
                val consume = p1 as R3.i_2
                // D_2.i always runs before the callback receives the item.
                D_2.i(first as h_2)
                (second as (Any?) -> Any?).invoke(consume)
                return Unit
            }
        }
    }
}
