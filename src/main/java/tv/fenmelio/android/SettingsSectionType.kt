/*
 * The sections of the TV settings screen, in the order of its menu; General is the one it opens on
 * and the one Back returns to. Each has the label and icon of its menu entry.
 */
package tv.fenmelio.android

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ExitToApp
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material.icons.filled.Stream
import androidx.compose.ui.graphics.vector.ImageVector

enum class SettingsSectionType(val title: String, val icon: ImageVector) {
    General("General Info", Icons.Filled.Info),
    Language("Change Language", Icons.Filled.Language),
    StreamFormat("Change Stream Format", Icons.Filled.Stream),
    Time("Time Settings", Icons.Filled.AccessTime),
    Tmdb("Use TMDB API", Icons.Filled.Movie),
    Theme("Theme Settings", Icons.Filled.Palette),
    Storage("Clear Storage", Icons.Filled.Delete),
    Logout("Logout", Icons.AutoMirrored.Filled.ExitToApp),
}
