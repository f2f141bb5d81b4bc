/*
 * One video entry: key, site and type, with an official flag that defaults to false.
 */
package tv.fenmelio.android.data

internal data class TmdbVideoResult(
    val key: String,
    val site: String,
    val type: String,
    val official: Boolean = false
)
