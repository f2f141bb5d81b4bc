/*
 * Playlist entry whose fields, apart from name, default to an active, selected, unprotected xtream
 * account.
 */
package tv.fenmelio.android.data

import com.google.gson.annotations.SerializedName

data class PlayerPlaylist(
    val id: String = "xtream-account",
    val name: String,
    val type: String = "xtream",
    val status: String = "active",
    @SerializedName(value = "isSelected", alternate = ["is_selected", "selected", "active"])
    val isSelected: Boolean = true,
    val isProtected: Boolean = false,
    val updatedAt: String = "",
)
