/*
 * Fixed labels and icons of the settings, search and activation screens, one composable body per
 * variant; the companion's composable lambdas, which the singleton holders wrap, each run one.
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
        @JvmField val activationCodeLabel: @Composable () -> Unit = { SettingsComposables(0)() }
        @JvmField val reloadIcon: @Composable () -> Unit = { SettingsComposables(1)() }
        @JvmField val searchLabel: @Composable () -> Unit = { SettingsComposables(2)() }
        @JvmField val backIcon: @Composable () -> Unit = { SettingsComposables(3)() }
        @JvmField val logoutLabel: @Composable () -> Unit = { SettingsComposables(4)() }
        @JvmField val logoutConfirmText: @Composable () -> Unit = { SettingsComposables(5)() }
        @JvmField val searchAllText: @Composable () -> Unit = { SettingsComposables(6)() }
        @JvmField val searchIconButton: @Composable () -> Unit = { SettingsComposables(7)() }
        @JvmField val clearSearchLabel: @Composable () -> Unit = { SettingsComposables(8)() }
        @JvmField val subtitleSettingsContent: @Composable () -> Unit = { SettingsComposables(9)() }
    }
}
