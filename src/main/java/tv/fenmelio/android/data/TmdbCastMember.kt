/*
 * One cast entry: the person's name, the role played, and an optional profile image URL.
 */
package tv.fenmelio.android.data

data class TmdbCastMember(
    val name: String,
    val character: String,
    val profileUrl: String?
)
