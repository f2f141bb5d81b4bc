/*
 * The destinations of the home shell; the home tiles lead to the five after Home. Each has the
 * title and icon its navigation entry shows and the route its banners are stored under.
 */
package tv.fenmelio.android

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.LiveTv
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.Reorder
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.VideoLibrary
import androidx.compose.ui.graphics.vector.ImageVector

enum class HomeDestination(@JvmField val title: String, @JvmField val icon: ImageVector, val route: String) {
    Home("Home", Icons.Filled.Home, "home"),
    Live("Live TV", Icons.Filled.LiveTv, "live"),
    Movies("Movies", Icons.Filled.Movie, "movies"),
    Series("Series", Icons.Filled.VideoLibrary, "series"),
    Reorder("Manage Categories", Icons.Filled.Reorder, "reorder"),
    Settings("Settings", Icons.Filled.Settings, "settings"),
}
