/*
 * Fixed labels and icons of the settings, search and activation screens, one composable body per
 * variant; the singleton holders wrap them as composable lambdas.
 */
package tv.fenmelio.android

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import tv.fenmelio.android.Translations.TranslatedText

class SettingsComposables(val variant: Int) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        when (variant) {
            0 -> TranslatedText("Activation code")
            1 -> Icon(Icons.Filled.Refresh, "Reload")
            2 -> TranslatedText("Search")
            3 -> Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back")
            4 -> TranslatedText("Logout")
            5 -> TranslatedText("Are you sure you want to log out?")
            6 -> TranslatedText("Search all")
            7 -> Icon(Icons.Filled.Search, "Search")
            8 -> Icon(Icons.Filled.Clear, "Clear search")
            else -> TranslatedText("Subtitle settings")
        }
    }

    companion object {
        @JvmField val activationCodeLabel = SettingsComposables(0)
        @JvmField val reloadIcon = SettingsComposables(1)
        @JvmField val searchLabel = SettingsComposables(2)
        @JvmField val backIcon = SettingsComposables(3)
        @JvmField val logoutLabel = SettingsComposables(4)
        @JvmField val logoutConfirmText = SettingsComposables(5)
        @JvmField val searchAllText = SettingsComposables(6)
        @JvmField val searchIconButton = SettingsComposables(7)
        @JvmField val clearSearchLabel = SettingsComposables(8)
        @JvmField val subtitleSettingsContent = SettingsComposables(9)
    }
}
