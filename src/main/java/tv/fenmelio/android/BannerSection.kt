/*
 * Top-level screens of the TV UI that the compiled lambdas call as BannerSectionKt members. The
 * root PlayerScreen keeps the view model's state in Compose state and renders PlayerContentLambda2,
 * which provides the language and the container to PlayerScreenContent. PlayerScreenContent shows
 * LoadingState, the activation screen, PlayerShell with DetailsScreen, or ErrorState.
 */
package tv.fenmelio.android

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import tv.fenmelio.android.Translations.TranslatedText
import tv.fenmelio.android.data.CatalogEpisode
import tv.fenmelio.android.data.CatalogItem
import tv.fenmelio.android.data.SeriesDetails
import tv.fenmelio.android.data.TmdbMetadata
import tv.fenmelio.android.data.PlayerBootstrap
import tv.fenmelio.android.patch.MobileBridge151
import tv.fenmelio.android.patch.MobileBridge152
import tv.fenmelio.android.patch.ThemeHome

/**
 * The activity's root. The player takes the whole screen once its surface is attached (onClose),
 * so the shell is composed only until then.
 */
@Composable
fun PlayerScreen(viewModel: PlayerViewModel, provider: ProviderLambda) {
    val uiState = remember { mutableStateOf(viewModel.uiStateFlow.value) }
    LaunchedEffect(viewModel) { viewModel.uiStateFlow.collect { uiState.value = it } }
    val shellStateHolder = rememberSaveableStateHolder()
    val onSelect = remember { mutableStateOf(false) }
    val onClose = remember { mutableStateOf(false) }
    val playing = uiState.value.playingUrl != null
    LaunchedEffect(playing) { if (!playing) onClose.value = false }
    val landscape = LocalContext.current.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    PlayerContentLambda2(provider, viewModel, uiState, !playing || !onClose.value, shellStateHolder, playing, playing, onSelect, playing, landscape, onClose, 1)
        .invoke(currentComposer, 0)
}

@Composable
fun LoadingState() {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

@Composable
fun ErrorState(message: String, retry: () -> Unit) {
    Column(
        Modifier.fillMaxSize().padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        TranslatedText(message, color = MaterialTheme.colorScheme.onBackground)
        Button(onClick = retry, modifier = Modifier.padding(top = 16.dp)) { TranslatedText("Try again") }
    }
}

/**
 * The home shell: phones get MobileShell151 through MobileBridge151, TVs the content of the
 * chosen destination.
 */
@Composable
fun PlayerShell(fullscreen: Boolean, controller: PlayerViewModel, onSelect: MutableState<Boolean>, uiState: MutableState<PlayerUiState>) {
    var destination by rememberSaveable { mutableStateOf(HomeDestination.Home) }
    val navigate: (HomeDestination) -> Unit = { destination = it }
    if (MobileBridge151.isMobile(currentComposer)) {
        MobileBridge151.renderShell(uiState.value, fullscreen, controller, destination, navigate, currentComposer, 0)
        return
    }
    ContentSection(destination, uiState.value, true, controller, { navigate(it as HomeDestination) }, Modifier.fillMaxSize())
}

/**
 * The body of one home destination: Home shows the ThemeHome tiles, whose tiles navigate through
 * content. The other destinations' TV screens are not in the build yet.
 */
@Composable
fun ContentSection(navState: HomeDestination, uiState: PlayerUiState, isTv: Boolean, viewModel: PlayerViewModel, content: (Any?) -> Unit, modifier: Modifier) {
    if (navState == HomeDestination.Home) ThemeHome.render(uiState, content, isTv, modifier, currentComposer, 0)
    if (navState == HomeDestination.Settings) {
        SettingsScreen(uiState.bootstrap, uiState.busy, uiState.activated, viewModel::deactivate, viewModel::refreshPlayer, { content(HomeDestination.Home) }, modifier)
    }
}

/**
 * Details of one catalog item: phones get MobileDetails151 through MobileBridge151; on TV the
 * name, the overview, Play, the series' episodes and Back.
 */
@Composable
fun DetailsScreen(
    item: CatalogItem,
    metadata: TmdbMetadata?,
    loading: Boolean,
    series: SeriesDetails?,
    seriesLoading: Boolean,
    onPlay: () -> Unit,
    onPlayEpisode: (CatalogEpisode) -> Unit,
    onBack: () -> Unit,
) {
    if (MobileBridge151.isMobile(currentComposer)) {
        MobileBridge151.renderDetails(item, metadata, loading, series, seriesLoading, onPlay, onPlayEpisode, onBack, currentComposer, 0)
        return
    }
    Column(Modifier.fillMaxSize().padding(32.dp)) {
        TranslatedText(metadata?.title ?: item.name, color = Color.White, style = MaterialTheme.typography.headlineSmall)
        if (loading || seriesLoading) CircularProgressIndicator()
        TranslatedText(metadata?.overview ?: series?.description ?: "No description available.", color = Color.White)
        Button(onClick = onPlay) { TranslatedText("Play") }
        LazyColumn(Modifier.weight(1f)) {
            items(series?.episodes.orEmpty()) { episode ->
                TextButton(onClick = { onPlayEpisode(episode) }) { TranslatedText("S${episode.season} • E${episode.episode}  ${episode.name}") }
            }
        }
        TextButton(onClick = onBack) { TranslatedText("Back") }
    }
}

// Phone UI (issue 9)

/**
 * The settings of the home shell: phones get MobileSettings152 through MobileBridge152, whose
 * actions sign out, reload the catalog and go back. The TV settings sections are not in the build yet.
 */
@Composable
fun SettingsScreen(bootstrap: PlayerBootstrap?, busy: Boolean, activated: Boolean, onDeactivate: () -> Unit, onReload: () -> Unit, onBack: () -> Unit, modifier: Modifier) {
    if (MobileBridge151.isMobile(currentComposer)) {
        MobileBridge152.renderSettings(bootstrap, busy, activated, onDeactivate, onReload, onBack, modifier, currentComposer, 0)
    }
}
