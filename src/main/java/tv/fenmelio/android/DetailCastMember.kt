/*
 * One cast member's name, character and optional profile URL.
 */
package tv.fenmelio.android

data class DetailCastMember(
    val name: String,
    val character: String,
    val profileUrl: String?,
)
