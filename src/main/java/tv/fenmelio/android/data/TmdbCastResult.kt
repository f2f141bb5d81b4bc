/*
 * A raw cast entry with a nullable profile path and an integer order.
 */
package tv.fenmelio.android.data

internal data class TmdbCastResult(
    val name: String,
    val character: String,
    val profile_path: String?, val order: Int
)
