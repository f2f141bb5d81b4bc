/*
 * Top-level screens of the TV UI that the compiled lambdas call as BannerSectionKt members. The
 * root PlayerScreen keeps the view model's state in Compose state and renders PlayerContentLambda2,
 * which provides the language and the container to PlayerScreenContent. PlayerScreenContent shows
 * LoadingState, the activation screen, PlayerShell with DetailsScreen, or ErrorState.
 */
package tv.fenmelio.android

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material.icons.filled.VideoLibrary
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationRail
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import config.loadTvSettings
import java.text.DateFormat
import java.util.Date
import java.util.TimeZone
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.ImmutableMap
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import tv.fenmelio.android.Translations.TranslatedText
import tv.fenmelio.android.data.BannerItem
import tv.fenmelio.android.data.CatalogEpisode
import tv.fenmelio.android.data.CatalogItem
import tv.fenmelio.android.data.CatalogRuntimeIndex
import tv.fenmelio.android.data.PlayerBootstrap
import tv.fenmelio.android.data.SeriesDetails
import tv.fenmelio.android.data.TmdbMetadata
import tv.fenmelio.android.patch.DeviceIdentity
import tv.fenmelio.android.patch.HomeInfo
import tv.fenmelio.android.patch.HomeInfoClock
import tv.fenmelio.android.patch.LivePanel140
import tv.fenmelio.android.patch.LiveSelect
import tv.fenmelio.android.patch.LiveStripe140
import tv.fenmelio.android.patch.MobileBridge151
import tv.fenmelio.android.patch.MobileBridge152
import tv.fenmelio.android.patch.MobileUi151
import tv.fenmelio.android.patch.SettingsSpeedRow146
import tv.fenmelio.android.patch.ThemeHome
import tv.fenmelio.android.patch.ThemePrefs
import tv.fenmelio.android.patch.ThemeSettings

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
    // As the view model counts it: only content keys with the "live:" prefix play live.
    val live = uiState.value.playingContentKey?.startsWith("live:") == true
    LaunchedEffect(playing) { if (!playing) onClose.value = false }
    val landscape = LocalContext.current.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    // The app's colours reach every screen, the player's overlays and the loading and error pages included.
    // fullscreen is the shell's own full-screen mode, the onSelect flag that the shell may set (a live
    // screen without its top bar, a zoomed player), not the player's full-screen surface: while it is
    // off the live player keeps its zoom button.
    MaterialTheme(colorScheme = DefaultColors) {
        PlayerContentLambda2(provider, viewModel, uiState, !playing || !onClose.value, shellStateHolder, playing, onSelect.value, onSelect, live, landscape, onClose, 1)
            .invoke(currentComposer, 0)
    }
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
 * The home shell: phones get MobileShell151 through MobileBridge151, TVs the Scaffold shell of
 * BannerOverlayContent with the chosen destination.
 */
@Composable
fun PlayerShell(fullscreen: Boolean, controller: PlayerViewModel, onSelect: MutableState<Boolean>, uiState: MutableState<PlayerUiState>) {
    var destination by rememberSaveable { mutableStateOf(HomeDestination.Home) }
    val navigate: (HomeDestination) -> Unit = { destination = it }
    if (MobileBridge151.isMobile(currentComposer)) {
        MobileBridge151.renderShell(uiState.value, fullscreen, controller, destination, navigate, currentComposer, 0)
        return
    }
    val snackbarHostState = remember { SnackbarHostState() }
    // An error met with the catalog loaded (the activity sync, a reload) shows in the snackbar, then clears.
    LaunchedEffect(uiState.value.error) { ResetStateAction(uiState.value, snackbarHostState, controller)(this) }
    MaterialTheme(colorScheme = DefaultColors) {
        BoxWithConstraints(Modifier.fillMaxSize()) {
            BannerOverlayContent(destination, uiState.value, true, controller, navigate, snackbarHostState)
        }
    }
}

// ------------------------------------------------------------------------------------------------
// Home shell, navigation and settings
// ------------------------------------------------------------------------------------------------

/**
 * The app's dark colour scheme. The compiled lambdas read it only to have this file's class
 * loaded.
 */
@JvmField
val DefaultColors: ColorScheme = darkColorScheme(
    primary = Color(0xFFF21B16),
    onPrimary = Color.White,
    secondary = Color(0xFFA5A5AE),
    background = Color(0xFF101014),
    onBackground = Color(0xFFF5F1E8),
    surface = Color(0xFF1B1B22),
    onSurface = Color(0xFFF5F1E8),
)

/** The red accent: selected rows, the unfocused back icon, a favourite's icon. */
@get:JvmName("getSelectedRowColor")
val SelectedRowColor = Color(0xFFF21B16)

/** The light tint of focused and unselected icons. */
@get:JvmName("getFocusColor")
val FocusColor = Color(0xFFF5F1E8)

/** The colour of progress shown on a focused container. */
@get:JvmName("getFocusedContainerColor")
val focusedContainerColor = Color.White

val OutlineColor = Color(0xFF8A8A96)
val SecondaryTextColor = Color(0xFFA5A5AE)
val IconTint = Color(0xFFF5F1E8)

/** The accent of the stored theme: blue for Blue, red otherwise. */
@Composable
private fun themeAccent(): Color = Color(MobileUi151.accent(LocalContext.current))

/**
 * A focusable, clickable row of a settings or navigation list: the theme accent fills it while it
 * has focus, a faint accent marks a marked row, a thin outline marks the others. OK or a tap runs
 * onClick.
 */
@Composable
private fun FocusRow(
    modifier: Modifier,
    onClick: () -> Unit,
    enabled: Boolean = true,
    marked: Boolean = false,
    content: @Composable RowScope.(focused: Boolean) -> Unit,
) {
    var focused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(8.dp)
    Row(
        modifier
            .onFocusChanged { focused = it.hasFocus }
            .clip(shape)
            .background(if (focused) themeAccent() else if (marked) themeAccent().copy(alpha = 0.3f) else Color.Transparent)
            .border(1.dp, OutlineColor.copy(alpha = if (focused) 0f else 0.28f), shape)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) { content(focused) }
}

/**
 * One destination of the side menu: its icon and title. The entry given a focusRequester is the
 * current one: it is marked, and the menu can focus it. A disabled entry shows but does not open.
 */
@Composable
fun NavigationItem(
    destination: HomeDestination,
    onClick: (HomeDestination) -> Unit,
    enabled: Boolean = true,
    focusRequester: FocusRequester? = null,
) {
    FocusRow(
        if (focusRequester != null) Modifier.fillMaxWidth().focusRequester(focusRequester).semantics { selected = true } else Modifier.fillMaxWidth(),
        DispatchAction(0, onClick, destination),
        enabled,
        marked = focusRequester != null,
    ) {
        ScreenContentLambda2(destination, 0).invoke(currentComposer, 0)
        ScreenContentLambda2(destination, 2).invoke(currentComposer, 0)
    }
}

/**
 * The side menu beside a destination: one NavigationItem per destination, the current one marked
 * and focused when the destination opens (a destination that focuses its own content takes the
 * focus after it).
 */
@Composable
fun ContentSurface(destination: HomeDestination, onDestinationChange: (HomeDestination) -> Unit) {
    val current = remember { FocusRequester() }
    Surface(Modifier.fillMaxHeight().width(230.dp), color = DefaultColors.surface) {
        Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            for (entry in HomeDestination.entries) {
                SectionRenderer(entry, onDestinationChange, true, if (entry == destination) current else null, 0, 0)
                    .invoke(currentComposer, 0)
            }
        }
    }
    LaunchedEffect(destination) { runCatching { current.requestFocus() } }
}

/**
 * The navigation rail of wide layouts: the app mark, then one rail item per destination, the
 * current one selected.
 */
@Composable
fun ScaffoldContent(destination: HomeDestination, onDestinationChange: (HomeDestination) -> Unit) {
    NavigationRail(containerColor = DefaultColors.surface) {
        NavigationContent(1, onDestinationChange, destination).invoke(this)
    }
}

/** A settings menu entry without icon, for tab rows. */
@Composable
fun SettingsTab(label: String, selected: Boolean, modifier: Modifier, onClick: () -> Unit) {
    FocusRow(modifier, onClick) { SelectableLabel(label, selected) }
}

/** A settings menu entry: its icon and label; the selected one is marked. */
@Composable
fun SettingsTab(icon: ImageVector, label: String, selected: Boolean, onClick: () -> Unit, modifier: Modifier) {
    FocusRow(modifier.fillMaxWidth(), onClick) { focused ->
        ComposableTextLambda(icon, label, focused || selected).invoke(currentComposer, 0)
        SelectableLabel(label, selected)
    }
}

/**
 * A label chip: white with dark text when active, plain light text otherwise.
 */
@Composable
fun SelectableLabel(value: String, active: Boolean = false) {
    Surface(shape = RoundedCornerShape(6.dp), color = if (active) Color.White else Color.Transparent) {
        LabelTextLambda(value, active).invoke(currentComposer, 0)
    }
}

/** One option of a choice group; the chosen one carries a check mark. */
@Composable
fun SettingsChoiceItem(label: String, selected: Boolean, modifier: Modifier, onClick: () -> Unit) {
    FocusRow(modifier.fillMaxWidth(), onClick) {
        SelectableLabel(label, selected)
        Spacer(Modifier.weight(1f))
        if (selected) Icon(Icons.Filled.Check, "Selected", tint = FocusColor)
    }
}

@Composable
fun SettingsChoiceItem(label: String, selected: Boolean, onClick: () -> Unit) = SettingsChoiceItem(label, selected, Modifier, onClick)

/**
 * A titled group of options of which one is chosen: the title, a line that explains it, then one
 * SettingsChoiceItem per option. Choosing an option passes it to onSelect.
 */
@Composable
fun SettingsChoiceGroup(
    title: String,
    description: String,
    options: List<String>,
    selected: String,
    modifier: Modifier,
    onSelect: (String) -> Unit,
) {
    Column(modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        SettingsContent(title, 4)()
        SettingsContent(description, 2)()
        for (option in options) {
            ContentCallLambda(option, option == selected, Modifier, { onSelect(option) }, 0, 2).invoke(currentComposer, 0)
        }
    }
}

/** A settings row: icon, label and a trailing content; a row that is on is marked. */
@Composable
fun SettingsItem(
    label: String,
    modifier: Modifier,
    icon: ImageVector,
    checked: Boolean,
    content: @Composable () -> Unit,
    onClick: () -> Unit,
) {
    FocusRow(modifier.fillMaxWidth(), onClick) { focused ->
        ComposableTextLambda(icon, label, focused || checked).invoke(currentComposer, 0)
        Column(Modifier.weight(1f)) {
            TranslatedText(label, fontWeight = FontWeight.Bold)
            content()
        }
        if (checked) Icon(Icons.Filled.Check, "Selected", tint = FocusColor)
    }
}

/** A button that runs one settings action, such as clearing the caches. */
@Composable
fun SettingsActionButton(label: String, enabled: Boolean = true, onClick: () -> Unit) {
    FocusRow(Modifier.fillMaxWidth(), onClick, enabled) { SelectableLabel(label, false) }
}

/** The back arrow of a settings page: light while focused, accent red otherwise. */
@Composable
fun SettingsBackButton(action: () -> Unit, modifier: Modifier = Modifier) {
    val focused = remember { mutableStateOf(false) }
    Row(
        modifier.onFocusChanged { focused.value = it.hasFocus }.clip(RoundedCornerShape(20.dp)).clickable(onClick = action).padding(8.dp),
    ) { ScreenContentLambda(4, focused).invoke(currentComposer, 0) }
}

/**
 * One button of the sign-out confirmation: the primary one is filled with the accent. Left and
 * right move between it and its neighbour.
 */
@Composable
fun LogoutButton(
    label: String,
    enabled: Boolean,
    primary: Boolean = false,
    focusRequester: FocusRequester,
    neighbour: FocusRequester,
    onClick: () -> Unit,
) {
    FocusRow(
        Modifier
            .focusRequester(focusRequester)
            .focusProperties { left = neighbour; right = neighbour }
            .background(if (primary) themeAccent().copy(alpha = 0.35f) else Color.Transparent, RoundedCornerShape(8.dp))
            .width(140.dp),
        onClick,
        enabled,
    ) { SelectableLabel(label, false) }
}

/** The top bar of destinations outside the full-banner set: the destination's title. */
@Composable
fun HomeTopBar(showFullBanner: Boolean, destination: HomeDestination, state: PlayerUiState, viewModel: PlayerViewModel) {
    if (!showFullBanner) ScreenContentLambda2(destination, 2).invoke(currentComposer, 0)
}

/** The bottom navigation bar of narrow layouts. */
@Composable
fun HomeBottomBar(isWide: Boolean, destination: HomeDestination, onNavigate: (HomeDestination) -> Unit) {
    if (!isWide) NavigationBar(containerColor = DefaultColors.surface) { NavigationContent(0, onNavigate, destination).invoke(this) }
}

/** The navigation rail above the content of wide layouts. */
@Composable
fun DestinationTabs(destination: HomeDestination, onNavigate: (HomeDestination) -> Unit) {
    NavigationLambda(destination, onNavigate, 0, 1).invoke(currentComposer, 0)
}

/** The Scaffold's content: the destination with its banners, inside the Scaffold's padding. */
@Composable
fun ScaffoldContent(
    padding: PaddingValues,
    destination: HomeDestination,
    state: PlayerUiState,
    isTv: Boolean,
    viewModel: PlayerViewModel,
    onNavigate: (HomeDestination) -> Unit,
) {
    remember(destination, state, isTv, viewModel, onNavigate) { BannerOverlayContent(destination, state, isTv, viewModel, onNavigate) }(padding)
}

/**
 * A destination beside the side menu; fullscreen (Home, and every destination on phones) shows the
 * destination alone.
 */
@Composable
fun DestinationPanel(
    uiState: PlayerUiState,
    fullscreen: Boolean,
    viewModel: PlayerViewModel,
    destination: HomeDestination,
    onNavigate: (HomeDestination) -> Unit,
) {
    Row(Modifier.fillMaxSize()) {
        ComposableTextLambda(fullscreen, destination, onNavigate).invoke(currentComposer, 0)
        PlayerContentLambda(destination, uiState, fullscreen, viewModel, onNavigate, Modifier.weight(1f).fillMaxHeight(), 0, 1)
            .invoke(currentComposer, 0)
    }
}

/**
 * The body of one destination: the home tiles, the settings with the account footer, the reorder
 * screen, the live TV browser, or the movies and series screens.
 */
@Composable
fun DestinationContent(
    destination: HomeDestination,
    uiState: PlayerUiState,
    fullscreen: Boolean,
    viewModel: PlayerViewModel,
    onNavigate: (HomeDestination) -> Unit,
    modifier: Modifier,
) {
    val back = remember(onNavigate) { StateCallbackLambda(1, onNavigate) }
    Box(modifier) {
        when (destination) {
            HomeDestination.Home -> ContentCallLambda(uiState, onNavigate, true, Modifier.fillMaxSize(), 0).invoke(currentComposer, 0)
            // Phones get MobileSettings152, whose actions sign out, reload the catalog and go back.
            HomeDestination.Settings -> if (MobileBridge151.isMobile(currentComposer)) {
                MobileBridge152.renderSettings(uiState.bootstrap, uiState.busy, uiState.activated, viewModel::deactivate, viewModel::refreshPlayer, back, Modifier.fillMaxSize(), currentComposer, 0)
            } else {
                PlayerScreenContent2(uiState.bootstrap, true, fullscreen, back, viewModel::refreshPlayer, viewModel::deactivate, Modifier.fillMaxSize(), 0)
                    .invoke(currentComposer, 0)
                HomeInfo.render(uiState, !fullscreen, currentComposer)
            }
            HomeDestination.Reorder -> ContentCallLambda(uiState.catalogIndex, !fullscreen, back, Modifier.fillMaxSize(), 0, 1).invoke(currentComposer, 0)
            HomeDestination.Live -> LiveBrowseScreen(uiState, viewModel, fullscreen, Modifier.fillMaxSize())
            HomeDestination.Movies -> LiveChannelTabs("movie", uiState, !fullscreen, viewModel, back, Modifier.fillMaxSize())
            HomeDestination.Series -> LiveChannelTabs("series", uiState, !fullscreen, viewModel, back, Modifier.fillMaxSize())
        }
    }
}

/** The interface languages as the language list shows them, in Language order. */
private val LanguageLabels = listOf("English", "Kurdish", "Kurdish Kurmanji", "Arabic")

/**
 * The settings: a menu of sections on the left, the chosen section on the right. Up and Down move
 * through the menu, OK or Right enters the section, Back leaves a section for General Info and
 * General Info for the home tiles; with the sign-out question open, Back closes it.
 */
@Composable
fun SettingsScreen(
    bootstrap: PlayerBootstrap?,
    showHeader: Boolean,
    compact: Boolean,
    onBack: () -> Unit,
    onRefresh: () -> Unit,
    onSignOut: () -> Unit,
    modifier: Modifier,
) {
    val context = LocalContext.current
    val preferences = remember { ThemePrefs.preferences(context) }
    val section = remember { mutableStateOf(SettingsSectionType.General) }
    val confirming = remember { mutableStateOf(false) }
    val returns = remember { mutableIntStateOf(0) }
    val cleared = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val back = remember { PlayerActionHandler(BooleanStateAction(false, confirming, 0), onBack, confirming, section, returns, 0) }
    val sections = SettingsSectionType.entries
    val requesters = remember { sections.map { FocusRequester() } }
    val content = remember { FocusRequester() }
    val focusIndex = remember { intArrayOf(0) }
    LaunchedEffect(sections) { EnsureSelectionCoroutine(sections, section, null).invoke(this, null) }
    // Back from a section returns the focus to the menu entry it came from.
    LaunchedEffect(returns.intValue) {
        focusIndex[0] = section.value.ordinal
        runCatching { requesters[section.value.ordinal].requestFocus() }
    }
    BackHandler(onBack = back)
    val keys = KeyEventHandler(true, back, focusIndex, 0, sections.map { it.name }, { name ->
        section.value = SettingsSectionType.valueOf(name)
        confirming.value = false
        runCatching { requesters[section.value.ordinal].requestFocus() }
    }, { runCatching { content.requestFocus() } }, confirming)
    Column(modifier.background(DefaultColors.background).padding(if (compact) 16.dp else 32.dp)) {
        if (showHeader) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                ActionLambda(back, Modifier, 0, 0).invoke(currentComposer, 0)
                SettingsContent(HomeDestination.Settings.title, 4)()
            }
        }
        Row(Modifier.fillMaxSize(), horizontalArrangement = Arrangement.spacedBy(24.dp)) {
            Column(
                Modifier.width(if (compact) 200.dp else 320.dp).onKeyEvent(keys).verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                for (entry in sections) {
                    PlayerBarLambda(entry.icon, entry.title, entry == section.value, {
                        section.value = entry
                        focusIndex[0] = entry.ordinal
                        runCatching { content.requestFocus() }
                    }, Modifier.focusRequester(requesters[entry.ordinal]), 0).invoke(currentComposer, 0)
                }
            }
            PlayerScreenContent3(
                section.value, bootstrap, preferences, compact, { key -> if (key == "use_tmdb") onRefresh() },
                PlayerActionLambda(scope, context, cleared, 2), { confirming.value = !confirming.value },
                confirming.value, cleared.value, onSignOut, Modifier.weight(1f).focusRequester(content).focusGroup(), 0, 0,
            ).invoke(currentComposer, 0)
        }
    }
    LaunchedEffect(Unit) { runCatching { requesters[section.value.ordinal].requestFocus() } }
}

/**
 * The body of one settings section. onChanged hears the key of each setting written. The storage
 * section clears the caches through onClearCaches and then says so; the sign-out section asks
 * first (onAsk opens and closes the question) and signs out on Yes.
 */
@Composable
fun SettingsSection(
    section: SettingsSectionType,
    bootstrap: PlayerBootstrap?,
    preferences: SharedPreferences,
    compact: Boolean,
    onChanged: (String) -> Unit,
    onClearCaches: () -> Unit,
    onAsk: () -> Unit,
    confirming: Boolean,
    cleared: Boolean,
    onSignOut: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val language = remember { mutableStateOf(Language.findByName(preferences.getString("language", "English"))) }
    val format = remember { mutableStateOf(preferences.getString("stream_format", "TS") ?: "TS") }
    val useTmdb = remember { mutableStateOf(preferences.getBoolean("use_tmdb", !loadTvSettings(context).isDeveloperMode)) }
    val theme = remember { mutableIntStateOf(0) }
    DisposableEffect(preferences) {
        val listener = LanguagePreferenceListener(language)
        preferences.registerOnSharedPreferenceChangeListener(listener)
        onDispose { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
    }
    Column(modifier.fillMaxHeight().verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        when (section) {
            SettingsSectionType.General -> {
                val device = bootstrap?.device
                SettingsContent(section.title, 4)()
                SettingsContent(device?.macAddress ?: DeviceIdentity.androidId(context), 0)()
                InfoRow("Status", device?.status)
                InfoRow("Expiration date", device?.expiresAt)
                InfoRow("Device key", device?.deviceKey)
                InfoRow("App version", device?.appVersion)
            }
            SettingsSectionType.Language -> {
                val writer = remember { PreferenceWriter(preferences, 0) }
                PlayerOverlayLambda("Change Language", "Choose the language used across AnyTV.", LanguageLabels, LanguageLabels[language.value.ordinal], Modifier, { label: String ->
                    writer(label)
                    onChanged("language")
                }, 0).invoke(currentComposer, 0)
            }
            SettingsSectionType.StreamFormat -> SettingsChoiceGroup(
                "Change Stream Format", "Select the active stream format required by your provider.", listOf("TS", "M3U8"), format.value, Modifier,
            ) {
                preferences.edit().putString("stream_format", it).apply()
                format.value = it
                onChanged("stream_format")
            }
            SettingsSectionType.Time -> {
                val now = HomeInfoClock.remember(context, currentComposer).now()
                SettingsContent(section.title, 4)()
                SettingsContent("Date and time are provided by the Android TV device.", 2)()
                InfoRow("Local time", DateFormat.getTimeInstance().format(Date(now)))
                InfoRow("Local date", DateFormat.getDateInstance().format(Date(now)))
                InfoRow("Time zone", TimeZone.getDefault().id)
            }
            SettingsSectionType.Tmdb -> {
                SettingsContent(section.title, 4)()
                val toggle = remember { MultiActionCallback(preferences, { onChanged("use_tmdb") }, useTmdb) }
                val detail: @Composable () -> Unit = {
                    SettingsContent(if (useTmdb.value) "TMDB enrichment is enabled." else "Playlist artwork and metadata will be used.", 2)()
                }
                // A composable lambda is a two-argument function taking the composer and flags.
                PlayerContentLambda("TMDB metadata", Modifier, section.icon, useTmdb.value, detail as Any as Function2<*, *, *>, { toggle(!useTmdb.value) }, 0)
                    .invoke(currentComposer, 0)
            }
            SettingsSectionType.Theme -> key(theme.intValue) {
                ThemeSettings.render("Theme Settings", "Choose the interface appearance.", emptyList<String>(), "", Modifier, { value: String ->
                    PreferenceWriter(preferences, 1)(value)
                    theme.intValue++
                    onChanged("theme")
                }, currentComposer, 0)
            }
            SettingsSectionType.Storage -> {
                SettingsContent(section.title, 4)()
                SettingsContent("Remove cached artwork and temporary playback files.", 2)()
                ComposeSectionLambda(if (cleared) "Clear again" else "Clear temporary storage", true, onClearCaches, 0, 0).invoke(currentComposer, 0)
                if (cleared) SettingsContent("Temporary storage has been cleared.", 2)()
                SettingsContent("Playlists and device activation will not be removed.", 2)()
                SettingsSpeedRow146.render(currentComposer)
            }
            SettingsSectionType.Logout -> {
                SettingsContent(section.title, 4)()
                if (!confirming) {
                    SettingsActionButton("Logout", true, onAsk)
                } else {
                    ComposableCache.logoutConfirmTextLambda.invoke(currentComposer, 0)
                    val yes = remember { FocusRequester() }
                    val no = remember { FocusRequester() }
                    Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                        ConfirmDialogButtonLambda(false, yes, no, onSignOut, 0).invoke(currentComposer, 0)
                        ConfirmDialogButtonLambda(false, no, yes, onAsk, 1).invoke(currentComposer, 0)
                    }
                    LaunchedEffect(Unit) { RunCallbackCoroutine(no)(this) }
                }
            }
        }
    }
}

/** One line of information: its label, then its value or "Not available". */
@Composable
private fun InfoRow(label: String, value: String?) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        TranslatedText(label, Modifier.width(180.dp), SecondaryTextColor)
        TranslatedText(value?.takeIf { it.isNotBlank() } ?: "Not available", fontWeight = FontWeight.Bold)
    }
}

// ---- browse: live TV, catalog grids, details, search, favourites, reorder, banners ----

private val MutedColor = Color(0xFFB8BDC7)
private val RowShape = RoundedCornerShape(8.dp)

/** A compiled-form suspend lambda (scope, continuation) as the block it stands for. */
@Suppress("UNCHECKED_CAST")
internal fun <T> coroutineBlock(lambda: Any): suspend CoroutineScope.() -> T = lambda as suspend CoroutineScope.() -> T

/** A copy of [list] with the entry at [from] moved to [to]; the list itself when either is outside it. */
fun <T> moveItem(from: Int, to: Int, list: List<T>): List<T> {
    if (from !in list.indices || to !in list.indices) return list
    return list.toMutableList().apply { add(to, removeAt(from)) }
}

/** Saves the order of one live category's channels as their ids, the form applyChannelOrder reads. */
fun saveChannelOrder(prefs: SharedPreferences, category: String, order: List<*>) {
    val ids = order.joinToString(",") { (it as? CatalogItem)?.id ?: it.toString() }
    prefs.edit().putString("channel_order_${category.hashCode()}", ids).apply()
}

fun setFocusIndex(state: MutableIntState, index: Int) {
    state.intValue = index
}

/** A row border that shows selection and focus. */
private fun Modifier.rowBorder(selected: Boolean, focused: Boolean) =
    border(if (focused) 2.dp else 1.dp, if (focused) FocusColor else if (selected) SelectedRowColor else Color(0xFF3A3F4A), RowShape)

/** The ring of the details entry that RemoteKeyHandler has reached. */
private fun Modifier.keyFocus(reached: Boolean) = if (reached) border(2.dp, FocusColor, RowShape) else this

/** Tracks whether this node has the focus in [state]. */
private fun Modifier.focusFlag(state: MutableState<Boolean>) = onFocusChanged { state.value = it.hasFocus }

@Composable
private fun Label(text: String, color: Color = Color.White, size: Int = 15, bold: Boolean = false, modifier: Modifier = Modifier) =
    TranslatedText(text, modifier, color = color, fontSize = size.sp, fontWeight = if (bold) FontWeight.Bold else FontWeight.Normal,
        maxLines = 1, overflow = TextOverflow.Ellipsis)

/** One channel row: number, then NowPlayingContent's logo and name; a tap hands the channel to [onClick]. */
@Composable
fun ChannelRow(index: Int, item: CatalogItem, highlighted: Boolean, selected: Boolean, hasFocus: Boolean, enabled: Boolean, onClick: (CatalogItem) -> Unit) {
    Row(
        Modifier.fillMaxWidth().height(44.dp).clip(RowShape).rowBorder(highlighted, selected && hasFocus)
            .background(if (selected) Color(0x33FFFFFF) else Color.Transparent)
            .clickable(enabled = enabled) { onClick(item) },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Label("${index + 1}", MutedColor, 13, modifier = Modifier.padding(start = 8.dp).width(22.dp))
        // The highlighted row's name is drawn light, as NowPlayingContent draws a busy row's.
        NowPlayingContent(false, item, highlighted, !enabled)
    }
}

/** A row of the two reorder lists: its place, name and count, and two buttons that move it. */
@Composable
private fun MoveRow(
    position: Int, title: String, detail: String, hasPrevious: Boolean, hasNext: Boolean, focusSlot: Int,
    focusRequester: FocusRequester, onUpFocused: () -> Unit, onDownFocused: () -> Unit, onMoveUp: () -> Unit, onMoveDown: () -> Unit,
) {
    Row(
        Modifier.fillMaxWidth().height(48.dp).clip(RowShape).rowBorder(focusSlot >= 0, false).padding(horizontal = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Label("$position", MutedColor, 13, modifier = Modifier.width(34.dp))
        Label(title, bold = focusSlot >= 0, modifier = Modifier.weight(1f))
        Label(detail, MutedColor, 13)
        Spacer(Modifier.width(12.dp))
        // Slot 0 moves the row up, slot 1 down; the slot that holds the focus gets the requester.
        MoveButton(Icons.Filled.KeyboardArrowUp, "Move up", hasPrevious, focusSlot == 0, focusRequester, onUpFocused, onMoveUp)
        Spacer(Modifier.width(6.dp))
        MoveButton(Icons.Filled.KeyboardArrowDown, "Move down", hasNext, focusSlot == 1, focusRequester, onDownFocused, onMoveDown)
    }
}

@Composable
private fun MoveButton(icon: ImageVector, label: String, enabled: Boolean, requested: Boolean, requester: FocusRequester, onFocused: () -> Unit, onClick: () -> Unit) {
    val focused = remember { mutableStateOf(false) }
    Box(
        Modifier.size(36.dp).then(if (requested) Modifier.focusRequester(requester) else Modifier)
            .onFocusChanged(ActionCallbackLambda(onFocused, 0)::invoke).focusFlag(focused)
            .clip(RowShape).rowBorder(false, focused.value).clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(icon, label, tint = if (enabled) Color.White else Color(0xFF555555))
    }
}

/** A category row of the category reorder list; SectionItemContent supplies its callbacks. */
@Composable
fun ReorderRow(
    position: Int, title: String, count: Int, hasPrevious: Boolean, hasNext: Boolean, focusSlot: Int,
    focusRequester: FocusRequester, onUpFocused: () -> Unit, onDownFocused: () -> Unit, onMoveUp: () -> Unit, onMoveDown: () -> Unit,
) = MoveRow(position, title, count.toString(), hasPrevious, hasNext, focusSlot, focusRequester, onUpFocused, onDownFocused, onMoveUp, onMoveDown)

/** A channel row of the channel reorder list; ItemRowRenderer supplies its callbacks. */
@Composable
fun CatalogItemRow(
    position: Int, item: CatalogItem, hasPrevious: Boolean, hasNext: Boolean, rowIndex: Int,
    focusRequester: FocusRequester, onUp: () -> Unit, onDown: () -> Unit, onLeft: () -> Unit, onRight: () -> Unit,
) = MoveRow(position, item.name, item.group, hasPrevious, hasNext, rowIndex, focusRequester, onUp, onDown, onLeft, onRight)

/** A button with an icon and a label (IconLabelButtonContent), as on the details screen and the reorder tabs. */
@Composable
fun LabeledItem(title: String, icon: ImageVector, enabled: Boolean, selected: Boolean, onClick: () -> Unit) {
    val focused = remember { mutableStateOf(false) }
    Row(
        Modifier.height(44.dp).width(IntrinsicSize.Max).clip(RowShape).rowBorder(selected, focused.value).focusFlag(focused)
            .background(if (focused.value) Color(0x33FFFFFF) else Color.Transparent)
            .clickable(enabled = enabled, onClick = onClick).padding(horizontal = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val label = Translations.translate(title, Translations.getLanguageLocal().current)
        CompositionLocalProvider(LocalContentColor provides if (enabled) Color.White else MutedColor) { IconLabelButtonContent(icon, label) }
    }
}

/** A season chip. */
@Composable
fun NumberChip(value: Int, enabled: Boolean, selected: Boolean, onClick: () -> Unit) {
    val focused = remember { mutableStateOf(false) }
    Box(
        Modifier.size(48.dp, 36.dp).clip(RowShape).rowBorder(selected, focused.value).focusFlag(focused)
            .background(if (selected) SelectedRowColor else Color.Transparent).clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Label("S$value", bold = selected)
    }
}

/** A rating out of ten shown as five stars and the number. */
@Composable
fun StarRating(rating: Double) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        val stars = (rating / 2).toInt().coerceIn(0, 5)
        repeat(5) { Icon(Icons.Filled.Star, null, Modifier.size(16.dp), tint = if (it < stars) Color(0xFFFFC107) else Color(0xFF555555)) }
        Spacer(Modifier.width(6.dp))
        Label(String.format(java.util.Locale.ROOT, "%.1f", rating), MutedColor, 13)
    }
}

/** One episode of a season, drawn by EpisodeCardContent; [active] while the remote is on it; a click plays it. */
@Composable
fun EpisodeCard(episode: CatalogEpisode, title: String?, selected: Boolean, active: Boolean, onClick: () -> Unit) {
    Column(Modifier.width(200.dp).clip(RowShape).rowBorder(selected, active).clickable(onClick = onClick)) {
        // An episode without an image keeps the card's dark image area.
        EpisodeCardContent(episode, "")
    }
}

/**
 * The seasons of a series as chips, then the episodes of the chosen season; [section] and the
 * indices are RemoteKeyHandler's, and EpisodeSelectionCoroutine scrolls the episodes to the one it
 * reached.
 */
@Composable
fun SeriesSection(
    series: SeriesDetails, onEpisode: (CatalogEpisode) -> Unit, onBack: () -> Unit, seasons: List<Int>, episodes: List<CatalogEpisode>,
    section: MutableState<DetailsSection>, seasonIndex: MutableIntState, episodeIndex: MutableIntState,
) {
    val listState = rememberLazyListState()
    val storedId = remember(series) { mutableStateOf<String?>(null) }
    LaunchedEffect(episodes, episodeIndex.intValue) {
        EpisodeSelectionCoroutine(episodes, episodes.map { it.id }, episodeIndex.intValue, listState, storedId, episodeIndex)(this)
    }
    Column(Modifier.fillMaxWidth()) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            seasons.forEachIndexed { index, season ->
                Box(Modifier.keyFocus(section.value == DetailsSection.Seasons && index == seasonIndex.intValue)) {
                    NumberChip(season, true, index == seasonIndex.intValue, SeekLambda(index, seasonIndex, episodeIndex)::invoke)
                }
            }
        }
        Spacer(Modifier.height(10.dp))
        LazyRow(Modifier.fillMaxWidth(), listState, horizontalArrangement = Arrangement.spacedBy(10.dp),
            content = EpisodeRowContent(episodes, series.name, episodeIndex, onEpisode, section))
    }
}

/** A list of titles with one selected, for the details screen's related entries. */
@Composable
fun ItemListColumn(items: List<*>, listState: LazyListState, selectedIndex: Int, focused: Boolean) {
    LazyColumn(state = listState, verticalArrangement = Arrangement.spacedBy(4.dp)) {
        itemsIndexed(items) { index, item ->
            val name = (item as? CatalogItem)?.name ?: item.toString()
            Box(Modifier.fillMaxWidth().height(36.dp).clip(RowShape).rowBorder(index == selectedIndex, focused && index == selectedIndex)
                .padding(horizontal = 10.dp), contentAlignment = Alignment.CenterStart) {
                Label(name, if (index == selectedIndex) Color.White else MutedColor)
            }
        }
    }
}

/** A poster for the grids: TMDB's poster when there is one, the provider's logo otherwise. */
@Composable
fun CatalogPosterCard(
    item: CatalogItem, metadata: TmdbMetadata?, enabled: Boolean, focusRequester: FocusRequester, onClick: () -> Unit,
    onFocused: (CatalogItem) -> Unit, upRequester: FocusRequester, downRequester: FocusRequester, leftRequester: FocusRequester = FocusRequester.Default,
) {
    val focused = remember { mutableStateOf(false) }
    Column(
        Modifier.width(150.dp).focusRequester(focusRequester).focusProperties { up = upRequester; down = downRequester; left = leftRequester }
            .onFocusChanged { if (it.isFocused) onFocused(item) }.focusFlag(focused)
            .clip(RowShape).rowBorder(false, focused.value).clickable(enabled = enabled, onClick = onClick).padding(6.dp),
    ) {
        AsyncImage(metadata?.posterUrl ?: item.logo, item.name, Modifier.fillMaxWidth().height(200.dp).clip(RowShape), contentScale = ContentScale.Crop)
        Spacer(Modifier.height(6.dp))
        Label(metadata?.title ?: item.name, if (focused.value) Color.White else MutedColor, 13, bold = focused.value)
    }
}

/** The heart button that adds a title to the favourites or takes it out. */
@Composable
private fun FavoriteButton(isFavorite: Boolean, onClick: () -> Unit) {
    val focused = remember { mutableStateOf(false) }
    Row(
        Modifier.height(44.dp).clip(RowShape).rowBorder(isFavorite, focused.value).focusFlag(focused)
            .clickable(onClick = onClick).padding(horizontal = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        FavoriteButtonLambda(1, isFavorite).invoke(currentComposer, 0)
        Spacer(Modifier.width(8.dp))
        Label(if (isFavorite) "Remove favorite" else "Add favorite")
    }
}

/** Opens a link (a trailer) in whatever app handles it. */
private fun openLink(context: Context, url: String) {
    runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
}

/**
 * The details of a movie or series: phones get MobileDetails151 through MobileBridge151; on TV
 * TMDB's data where it was found, the provider's otherwise, play, trailer and favourite buttons,
 * and for a series its seasons and episodes.
 */
@Composable
fun DetailsScreen(
    item: CatalogItem, metadata: TmdbMetadata?, loading: Boolean, series: SeriesDetails?, seriesLoading: Boolean,
    onPlay: () -> Unit, onPlayEpisode: (CatalogEpisode) -> Unit, onBack: () -> Unit,
) {
    if (MobileBridge151.isMobile(currentComposer)) {
        MobileBridge151.renderDetails(item, metadata, loading, series, seriesLoading, onPlay, onPlayEpisode, onBack, currentComposer, 0)
        return
    }
    val context = LocalContext.current
    val prefs = remember { ThemePrefs.preferences(context) }
    val favorites = rememberFavorites(prefs)
    val requester = remember { FocusRequester() }
    val trailer = metadata?.trailerUrl ?: item.trailerUrl ?: series?.trailer
    // The screen holds the focus and RemoteKeyHandler takes the remote's keys: Up and Down through
    // the actions and on to the seasons and episodes, Left and Right along those, OK on an action or
    // an episode. The highlight follows the section, action and indices it keeps.
    val actions = if (trailer.isNullOrBlank()) listOf(DetailAction.Play, DetailAction.Favorite) else DetailAction.entries
    val seasons = remember(series) { series?.episodes.orEmpty().map { it.season }.distinct().sorted() }
    // A series without seasons has no season or episode section to be in.
    val sections = if (seasons.isEmpty()) listOf(DetailsSection.Actions) else listOf(DetailsSection.Actions, DetailsSection.Seasons, DetailsSection.Episodes)
    val section = remember { mutableStateOf(DetailsSection.Actions) }
    val action = remember { mutableStateOf(DetailAction.Play) }
    val seasonIndex = remember(series) { mutableIntStateOf(0) }
    val episodeIndex = remember(series) { mutableIntStateOf(0) }
    val episodes = series?.episodes.orEmpty().filter { it.season == seasons.getOrNull(seasonIndex.intValue) }
    LaunchedEffect(sections) { coroutineBlock<Any?>(SelectDefaultCoroutine(sections, section, null))(this) }
    val onAction: (DetailAction) -> Unit = {
        when (it) {
            DetailAction.Play -> onPlay()
            DetailAction.Favorite -> toggleFavorite(item.id, favorites, prefs)
            DetailAction.Trailer -> openLink(context, trailer.orEmpty())
        }
    }
    val keys = RemoteKeyHandler(actions, sections, seasons, episodes, emptyList<Any>(), onAction, series, onPlayEpisode, section, action,
        seasonIndex, episodeIndex, remember { mutableIntStateOf(0) })
    val reached = { it: DetailAction -> section.value == DetailsSection.Actions && action.value == it }
    BackHandler(onBack = onBack)
    // The screen under the details keeps its place but not the focus: it stays in here.
    Box(Modifier.fillMaxSize().focusProperties { onExit = { cancelFocusChange() } }.focusGroup().background(Color(0xFF0B0B0F))
        .onKeyEvent(keys).focusRequester(requester).focusable()) {
        AsyncImage(metadata?.backdropUrl ?: series?.backdrop ?: item.backdrop, null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        Box(Modifier.fillMaxSize().background(Color(0xCC0B0B0F)))
        Column(Modifier.fillMaxSize().padding(horizontal = 40.dp, vertical = 24.dp)) {
            Row {
                CatalogPosterCard(item, metadata, false, remember { FocusRequester() }, {}, {}, FocusRequester.Default, FocusRequester.Default)
                Spacer(Modifier.width(28.dp))
                Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Label(metadata?.title ?: series?.name ?: item.name, size = 30, bold = true)
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        (metadata?.year ?: (series?.year ?: item.year)?.toString())?.let { Label(it, MutedColor); Spacer(Modifier.width(12.dp)) }
                        (metadata?.rating ?: (series?.rating ?: item.rating)?.toDoubleOrNull())?.let { StarRating(it) }
                        Spacer(Modifier.width(12.dp))
                        Label(metadata?.genres?.joinToString(", ") ?: series?.genre ?: item.genre.orEmpty(), MutedColor)
                    }
                    if (loading) Label("Loading details…", MutedColor)
                    Text(metadata?.overview?.ifBlank { null } ?: series?.description ?: item.description.orEmpty(),
                        color = Color.White, fontSize = 14.sp, maxLines = 5, overflow = TextOverflow.Ellipsis)
                    val cast = metadata?.cast?.map { it.name } ?: series?.cast ?: item.cast?.split(",")?.map { it.trim() }.orEmpty()
                    if (cast.isNotEmpty()) Label("Cast: " + cast.take(6).joinToString(", "), MutedColor, 13)
                }
                Spacer(Modifier.width(28.dp))
                Column(Modifier.width(220.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Box(Modifier.keyFocus(reached(DetailAction.Play))) { LabeledItem("Play", Icons.Filled.PlayArrow, true, false) { onAction(DetailAction.Play) } }
                    Box(Modifier.keyFocus(reached(DetailAction.Favorite))) { FavoriteButton(item.id in favorites.value) { onAction(DetailAction.Favorite) } }
                    if (DetailAction.Trailer in actions) {
                        Box(Modifier.keyFocus(reached(DetailAction.Trailer))) { LabeledItem("Trailer", Icons.Filled.Movie, true, false) { onAction(DetailAction.Trailer) } }
                    }
                }
            }
            Spacer(Modifier.height(20.dp))
            if (series != null) SeriesSection(series, onPlayEpisode, onBack, seasons, episodes, section, seasonIndex, episodeIndex)
            else if (seriesLoading) CircularProgressIndicator(Modifier.size(28.dp), color = focusedContainerColor)
        }
    }
    LaunchedEffect(item.id) { RunCallbackCoroutine(requester)(this) }
}

/** The set of favourite ids, kept in step with favorite_items by favoritesEffect. */
@Composable
internal fun rememberFavorites(prefs: SharedPreferences): MutableState<Set<String>> {
    val favorites = remember(prefs) { mutableStateOf(prefs.getStringSet("favorite_items", emptySet()).orEmpty().toSet()) }
    DisposableEffect(prefs) { favoritesEffect(prefs, favorites) }
    return favorites
}

/** The info panel of the chosen channel: logo, name, group, and its favourite button. */
@Composable
fun LiveChannelPanel(item: CatalogItem, selectedItem: CatalogItem?, selected: Boolean, focused: Boolean, onSelect: () -> Unit, modifier: Modifier) {
    Column(modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            AsyncImage(item.logo, item.name, Modifier.size(96.dp).clip(RowShape))
            Spacer(Modifier.width(16.dp))
            Column {
                Label(item.name, size = 24, bold = true)
                Label(item.group, MutedColor)
                if (selectedItem?.id == item.id) Label("Now playing", SelectedRowColor, 13)
            }
        }
        Box(Modifier.clip(RowShape).border(if (focused) 2.dp else 0.dp, if (focused) FocusColor else Color.Transparent, RowShape)) {
            FavoriteButton(selected, onSelect)
        }
    }
}

/** One banner: its image, and its title; a click opens its link. */
@Composable
private fun BannerSlide(banners: List<BannerItem>, slide: Int, modifier: Modifier) {
    val banner = banners[slide]
    val context = LocalContext.current
    Box(modifier.clip(RowShape).background(Color(0xFF15151B)).clickable(onClick = remember(banner) { OpenUrlAction(banner, context, 0) })) {
        AsyncImage(banner.imageUrl, banner.title, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        Column(Modifier.align(Alignment.BottomStart).padding(14.dp)) {
            Label(banner.title, size = 18, bold = true)
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                banners.indices.forEach { Box(Modifier.size(6.dp).clip(RoundedCornerShape(3.dp)).background(if (it == slide) Color.White else MutedColor)) }
            }
        }
    }
}

/** The home's banners, one at a time, each shown for its slide duration. */
@Composable
fun BannerCarousel(banners: List<BannerItem>, modifier: Modifier) {
    if (banners.isEmpty()) return
    val slide = remember(banners) { mutableIntStateOf(0) }
    val index = slide.intValue.coerceIn(banners.indices)
    LaunchedEffect(banners, index) { bannerRotationJob(banners, banners[index], slide) }
    BannerSlide(banners, index, modifier.fillMaxWidth().height(180.dp))
}

/** A screen's banners in a small card over its content; rotation stops while the card has the focus. */
@Composable
fun BannerRow(banners: List<BannerItem>, modifier: Modifier) {
    if (banners.isEmpty()) return
    val slide = remember(banners) { mutableIntStateOf(0) }
    val focused = remember { mutableStateOf(false) }
    val index = slide.intValue.coerceIn(banners.indices)
    LaunchedEffect(banners, index, focused.value) { BannerRotator(banners, banners[index], focused, slide)(this) }
    // The card lies over the screen's content: the remote's arrows pass it by, a tap opens it.
    BannerSlide(banners, index, modifier.size(320.dp, 120.dp).focusProperties { canFocus = false }.focusFlag(focused))
}

/** The categories of one type ("live", "movie", "series") with their channel or title counts. */
private fun categoryCounts(index: CatalogRuntimeIndex, type: String): Map<String, Int> = when (type) {
    "live" -> index.liveChannelsByGroup.mapValues { it.value.size }
    "movie" -> index.movies.countsByGroup
    else -> index.series.countsByGroup
}

/**
 * The category reorder list of one type. A move is saved 300 ms later by CategoryOrderSaver, and
 * when the list goes away by SavePreferenceAction, under category_order_<type>.
 */
@Composable
private fun CategoryOrderList(type: String, counts: Map<String, Int>, prefs: SharedPreferences) {
    val order = remember { mutableStateOf(applyCategoryOrder(prefs, type, counts.keys.toList()).map { it.toString() }) }
    val selected = remember { mutableStateOf(order.value.firstOrNull().orEmpty()) }
    // The first row can only move down, so its down button (slot 1) takes the focus first.
    val slot = remember { mutableIntStateOf(1) }
    val changed = remember { mutableStateOf(false) }
    val job = remember { mutableStateOf<Job?>(null) }
    val typeState = remember { mutableStateOf(type) }
    val scope = rememberCoroutineScope()
    val listState = rememberLazyListState()
    val requester = remember { FocusRequester() }
    DisposableEffect(Unit) { DisposableEffectFactory(prefs, job, changed, typeState, order, 0)(this) }
    LaunchedEffect(order.value) { CategoryOrderSaver(prefs, changed, typeState, order) }
    val rows = SectionItemContent(order.value, counts, requester, selected, slot, order, changed, job, scope, listState)
    LazyColumn(state = listState, verticalArrangement = Arrangement.spacedBy(6.dp)) {
        items(order.value.size, key = { order.value[it] }) { rows(this, it) }
    }
}

/** The category reorder pane: a tab per type, then that type's categories. */
@Composable
fun CategoryBrowser(index: CatalogRuntimeIndex, prefs: SharedPreferences, modifier: Modifier) {
    val type = remember { mutableStateOf("live") }
    Column(modifier, verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            LabeledItem("Live TV", Icons.Filled.Tv, true, type.value == "live") { type.value = "live" }
            LabeledItem("Movies", Icons.Filled.Movie, true, type.value == "movie") { type.value = "movie" }
            LabeledItem("Series", Icons.Filled.VideoLibrary, true, type.value == "series") { type.value = "series" }
        }
        key(type.value) { CategoryOrderList(type.value, categoryCounts(index, type.value), prefs) }
    }
}

/** The channel reorder list of one live category, saved by saveChannelOrder when it goes away. */
@Composable
private fun ChannelOrderList(channels: List<CatalogItem>, category: String, prefs: SharedPreferences) {
    @Suppress("UNCHECKED_CAST")
    val items = remember { mutableStateOf(applyChannelOrder(prefs, category, channels) as List<CatalogItem>) }
    val selectedId = remember { mutableStateOf(items.value.firstOrNull()?.id.orEmpty()) }
    val slot = remember { mutableIntStateOf(1) }
    val changed = remember { mutableStateOf(false) }
    val job = remember { mutableStateOf<Any?>(null) }
    val categoryState = remember { mutableStateOf(category) }
    val scope = rememberCoroutineScope()
    val listState = rememberLazyListState()
    val requester = remember { FocusRequester() }
    DisposableEffect(Unit) { DisposableEffectFactory(prefs, job, changed, categoryState, items, 1)(this) }
    LazyColumn(state = listState, verticalArrangement = Arrangement.spacedBy(6.dp),
        content = SeasonsListBuilder(items, requester, selectedId, slot, changed, job, scope, listState))
}

/** The channel reorder pane: the live categories, then the chosen one's channels. */
@Composable
fun ChannelList(items: ImmutableList<CatalogItem>, prefs: SharedPreferences, modifier: Modifier) {
    val byGroup = remember(items) { items.groupBy { it.group.ifBlank { "Other" } } }
    val groups = remember(byGroup) { applyCategoryOrder(prefs, "live", byGroup.keys.toList()).map { it.toString() } }
    val group = remember(groups) { mutableStateOf(groups.firstOrNull().orEmpty()) }
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(16.dp)) {
        LazyColumn(Modifier.width(260.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            items(groups.size) { LabeledItem(groups[it], Icons.Filled.Tv, true, groups[it] == group.value) { group.value = groups[it] } }
        }
        Box(Modifier.weight(1f)) { key(group.value) { ChannelOrderList(byGroup[group.value].orEmpty(), group.value, prefs) } }
    }
}

/** The reorder screen: categories of each type, or the channels of a live category. */
@Composable
fun ReorderPane(index: CatalogRuntimeIndex, isTv: Boolean, onBack: () -> Unit, modifier: Modifier) {
    val prefs = ThemePrefs.preferences(LocalContext.current)
    val channels = remember { mutableStateOf(false) }
    BackHandler(onBack = onBack)
    Column(modifier.background(DefaultColors.background).padding(if (isTv) 40.dp else 16.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
        Label("Reorder", size = 26, bold = true)
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            LabeledItem("Categories", Icons.Filled.KeyboardArrowUp, true, !channels.value) { channels.value = false }
            LabeledItem("Channels", Icons.Filled.Tv, true, channels.value) { channels.value = true }
        }
        if (channels.value) ChannelList(index.liveChannels, prefs, Modifier.weight(1f))
        else CategoryBrowser(index, prefs, Modifier.weight(1f))
    }
}

/** The search entry of a catalog screen: a click opens the search, the focus is reported. */
@Composable
fun SearchField(enabled: Boolean, onClick: () -> Unit, onFocused: () -> Unit) {
    Box(Modifier.onFocusChanged(ActionCallbackLambda(onFocused, 0)::invoke)) { LabeledItem("Search", Icons.Filled.Search, enabled, false, onClick) }
}

/**
 * The search screen: a text field whose text goes to [onChange] a second after the last key
 * (DebouncedSearchAction), or at once on the keyboard's search key, and the matching titles.
 */
@Composable
fun TextFieldBody(
    items: ImmutableList<CatalogItem>, metadata: ImmutableMap<String, TmdbMetadata>, selectedIndex: Int, title: String, query: String,
    onSelect: (CatalogItem) -> Unit, onChange: (String) -> Unit, onBack: () -> Unit, focused: Boolean, enabled: Boolean,
    focusRequester: FocusRequester, modifier: Modifier,
) {
    val text = remember { mutableStateOf<String?>(query) }
    val done = remember { mutableStateOf(true) }
    val focusManager = LocalFocusManager.current
    BackHandler(onBack = onBack)
    LaunchedEffect(text.value) { if (!done.value) DebouncedSearchAction(onChange, text, done)(this) }
    Column(modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Label(title, size = 26, bold = true)
        OutlinedTextField(
            text.value.orEmpty(), { text.value = it; done.value = false },
            // Down leaves the field for the results below it.
            Modifier.fillMaxWidth().focusRequester(focusRequester)
                .onPreviewKeyEvent { it.key == Key.DirectionDown && it.type == KeyEventType.KeyDown && focusManager.moveFocus(FocusDirection.Down) },
            enabled = enabled, singleLine = true,
            placeholder = { Text("Search") },
            colors = OutlinedTextFieldDefaults.colors(focusedTextColor = Color.White, unfocusedTextColor = Color.White),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { KeyboardSubmitAction(text, onChange, !enabled)(null); done.value = true }),
        )
        AnimatedVisibility(items.isEmpty() && query.isNotBlank()) { ScreenSectionContent(listOf(title), remember(query) { mutableStateOf(query) }) }
        LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            itemsIndexed(items, key = { _, item -> item.id }) { index, item ->
                CatalogPosterCard(item, metadata[item.id], enabled, remember { FocusRequester() }, { onSelect(item) }, {},
                    FocusRequester.Default, FocusRequester.Default)
            }
        }
    }
    LaunchedEffect(focused) { if (focused) runCatching { focusRequester.requestFocus() } }
}

/** Whether a live category row is drawn; every group's row is. */
internal fun liveCategoryInputs144(
    group: String, count: Int?, selected: Boolean, focused: Boolean, enabled: Boolean,
    onGroupSelected: (String) -> Unit, itemContent: @Composable LazyItemScope.(Int) -> Unit,
): Boolean = true

/** The favourites and search rows stand a little apart from the categories below them. */
internal fun liveCategoryGap140(modifier: Modifier, group: String): Modifier =
    if (group == "__favorites__" || group == "__live_search__") modifier.padding(bottom = 4.dp) else modifier

/** The stripe and fill of a live category row: red stripe when selected, a light fill when focused. */
internal fun liveCategoryStyle140(modifier: Modifier, selected: Boolean, focused: Boolean): Modifier =
    modifier.background(if (focused) Color(0x33FFFFFF) else Color.Transparent).then(if (selected) Modifier.drawBehind(LiveStripe140.RED) else Modifier)

/** The label colour of a highlighted or focused live category row. */
internal fun liveText140(highlighted: Boolean, focused: Boolean): Color = if (focused) Color.White else SelectedRowColor

/**
 * The live TV browser: the live categories (Favorites first, then the saved category order), the
 * chosen category's channels (in their saved order) and the focused channel's panel. Moving the
 * focus over a category opens it; OK on a channel plays it within its category, OK on the panel's
 * heart adds the channel to the favourites or takes it out.
 */
@Composable
fun LiveBrowseScreen(uiState: PlayerUiState, viewModel: PlayerViewModel, requestInitialFocus: Boolean, modifier: Modifier) {
    val context = LocalContext.current
    val prefs = remember { ThemePrefs.preferences(context) }
    val favorites = rememberFavorites(prefs)
    val index = uiState.catalogIndex
    val categories = remember(index) { applyCategoryOrder(prefs, "live", index.liveChannelsByGroup.keys.toList()).map { it.toString() } }
    val groups = remember(categories) { (listOf("__favorites__") + categories).toImmutableList() }
    val selectedGroup = remember { mutableStateOf(categories.firstOrNull() ?: "__favorites__") }
    val fallbackGroup = remember { mutableStateOf(selectedGroup.value) }
    LaunchedEffect(groups) { coroutineBlock<Any?>(TabSelectionCoroutine(categories, groups, selectedGroup, fallbackGroup, null))(this) }
    val favoriteChannels = index.liveChannels.filter { it.id in favorites.value }
    @Suppress("UNCHECKED_CAST")
    val channels = if (selectedGroup.value == "__favorites__") favoriteChannels
    else applyChannelOrder(prefs, selectedGroup.value, index.liveChannelsByGroup[selectedGroup.value].orEmpty()) as List<CatalogItem>
    val channelsState = remember { mutableStateOf<Any?>(channels) }
    channelsState.value = channels
    val focusedChannel = remember { mutableStateOf<CatalogItem?>(null) }
    val channelsFocused = remember { mutableStateOf(false) }
    val panelFocused = remember { mutableStateOf(false) }
    val browsing = remember { mutableStateOf(true) }
    val committed = remember { mutableStateOf<String?>(null) }
    // A pick records the channel and plays it within the list shown (ChannelClickHandler kind 0).
    val onPick = remember(viewModel) { LiveSelect(browsing, ChannelClickHandler(viewModel, channelsState, 0), committed) }
    val playing = index.liveChannels.firstOrNull { it.id == (uiState.playingContentKey ?: committed.value) }
    val categoryRequester = remember { FocusRequester() }
    val channelRequester = remember { FocusRequester() }
    // Each end of a playback (the player closing) counts once, and the focus returns to the channel.
    val wasPlaying = remember { mutableStateOf(false) }
    val playbackEnds = remember { mutableIntStateOf(0) }
    LaunchedEffect(uiState.playingUrl) { coroutineBlock<Any?>(LoadStateUpdater(uiState, wasPlaying, playbackEnds, null))(this) }
    LaunchedEffect(playbackEnds.intValue) { if (playbackEnds.intValue > 0) runCatching { channelRequester.requestFocus() } }
    // The channel list takes Up, Down, Left and OK (a held OK plays too) through KeyNavigationHandler.
    val channelItems = remember(channels) { channels.toImmutableList() }
    val channelIndexById = remember(channels) { HashMap(channels.withIndex().associate { it.value.id to it.index }) }
    val channelRequesters = remember(channels) { channels.associate { it.id to FocusRequester() } }
    // The row the focus returns to: the playing channel's, else the focused one's, else the first.
    val returnChannel = remember { mutableStateOf<String?>(null) }
    LaunchedEffect(channelItems, playing, focusedChannel.value) { SelectChannelCoroutine(channelItems, playing, focusedChannel.value, returnChannel)(this) }
    val channelIndex = remember { IntArray(1) }
    val channelList = rememberLazyListState()
    val scope = rememberCoroutineScope()
    val holdJob = remember { mutableStateOf<Job?>(null) }
    val heldId = remember { mutableStateOf<String?>(null) }
    val held = remember { mutableStateOf(false) }
    val channelKeys = KeyNavigationHandler(true, channelIndex, 0, channelItems, channelIndexById, { onPick(it) }, { runCatching { categoryRequester.requestFocus() } },
        false, {}, { item -> scope.launch { ScrollToIndexSuspend(channelIndexById.getValue(item.id), channelItems, channelList).run(); runCatching { channelRequesters[item.id]?.requestFocus() } } },
        holdJob, scope, heldId, { id -> channelItems.firstOrNull { it.id == id }?.let { onPick(it) } }, held, channelsFocused)
    val categoryRows = liveCategoryItem(groups, selectedGroup.value, true, selectedGroup.value, favoriteChannels.size,
        index.liveChannelsByGroup, true) { selectedGroup.value = it }
    Row(modifier.fillMaxSize().drawBehind(LivePanel140.INSTANCE).padding(top = 22.dp, bottom = 19.dp)) {
        LazyColumn(Modifier.fillMaxWidth(0.20455f).fillMaxHeight().padding(horizontal = 10.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            items(groups.size, key = { groups[it] }) { row ->
                val group = groups[row]
                val itemScope = this
                Box(Modifier.onFocusChanged { if (it.hasFocus) selectedGroup.value = group }
                    .then(if (group == selectedGroup.value) Modifier.focusRequester(categoryRequester) else Modifier)) { categoryRows(itemScope, row) }
            }
        }
        val rows = CatalogRowContent(channels, focusedChannel.value, channelsFocused.value, false, channelsFocused.value, true) { onPick(it) }
        LazyColumn(Modifier.fillMaxWidth(0.3053f).fillMaxHeight().padding(horizontal = 10.dp).focusFlag(channelsFocused).onPreviewKeyEvent(channelKeys),
            channelList, verticalArrangement = Arrangement.spacedBy(4.dp)) {
            if (channels.isEmpty()) item { Label(if (selectedGroup.value == "__favorites__") "No favorite channels" else "No channels in this category", MutedColor) }
            items(channels.size, key = { channels[it].id }) { row ->
                val itemScope = this
                Box(Modifier.onFocusChanged { if (it.hasFocus) { focusedChannel.value = channels[row]; channelIndex[0] = row } }
                    .focusRequester(channelRequesters.getValue(channels[row].id))
                    .then(if (channels[row].id == returnChannel.value) Modifier.focusRequester(channelRequester) else Modifier)) { rows(itemScope, row) }
            }
        }
        focusedChannel.value?.let { channel ->
            LiveChannelPanel(channel, playing, channel.id in favorites.value, panelFocused.value,
                { toggleFavorite(channel.id, favorites, prefs) }, Modifier.weight(1f).focusFlag(panelFocused))
        }
    }
    LaunchedEffect(requestInitialFocus) { if (requestInitialFocus) runCatching { categoryRequester.requestFocus() } }
}

/** A section of a catalog screen, with its count; focusing it opens it. */
@Composable
private fun SectionEntry(section: CatalogSection, count: Int?, selected: Boolean, requester: FocusRequester?, onOpen: () -> Unit) {
    val focused = remember { mutableStateOf(false) }
    Row(
        Modifier.fillMaxWidth().height(40.dp).then(if (requester != null) Modifier.focusRequester(requester) else Modifier)
            .onFocusChanged(ActionCallbackLambda(onOpen, 0)::invoke).focusFlag(focused).clip(RowShape).rowBorder(selected, focused.value)
            .clickable(onClick = onOpen).padding(horizontal = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Label(section.label, if (selected || focused.value) Color.White else MutedColor, bold = selected, modifier = Modifier.weight(1f))
        count?.let { Label(it.toString(), MutedColor, 13) }
    }
}

/**
 * The movies or series screen ([contentType] "movie" or "series"): the sections (favourites,
 * continue watching, then the categories in their saved order) beside a grid of the open section's
 * titles; the search entry opens the search over all the type's titles. A title opens its details.
 */
@Composable
fun LiveChannelTabs(contentType: String, uiState: PlayerUiState, isTv: Boolean, viewModel: PlayerViewModel, onBack: () -> Unit, modifier: Modifier) {
    val context = LocalContext.current
    val prefs = remember { ThemePrefs.preferences(context) }
    val favorites = rememberFavorites(prefs)
    val typeIndex = if (contentType == "series") uiState.catalogIndex.series else uiState.catalogIndex.movies
    val title = if (contentType == "series") "Series" else "Movies"
    val sections = remember(typeIndex) {
        listOf(CatalogSection("Favorites", "__favorites__"), CatalogSection("Continue watching", "__continue_watching__")) +
            applyCategoryOrder(prefs, contentType, typeIndex.groups).map { CatalogSection(it.toString(), it.toString()) }
    }
    val favoriteCount = typeIndex.items.count { it.id in favorites.value }
    val watchedCount = typeIndex.items.count { it.id in uiState.continueWatchingIds }
    val counter = CatalogSectionCounter(watchedCount, favoriteCount, typeIndex)
    val selected = remember(typeIndex) { mutableStateOf(sections.getOrNull(2)?.group ?: "__favorites__") }
    val query = remember { mutableStateOf("") }
    val loading = remember { mutableStateOf(false) }
    val items = remember { mutableStateOf<List<CatalogItem>>(emptyList()) }
    LaunchedEffect(selected.value, typeIndex, favorites.value) {
        SectionItemsLoader(uiState, favorites.value, typeIndex.itemsByGroup[selected.value], typeIndex.items, selected, query, loading, items).load()
    }
    val searching = remember { mutableStateOf(false) }
    val searchQuery = remember { mutableStateOf("") }
    val results = remember { mutableStateOf<ImmutableList<*>>(persistentListOf<CatalogItem>()) }
    LaunchedEffect(searchQuery.value, typeIndex) { SearchResultsCollector(typeIndex.items, searchQuery, results)(this) }
    val sectionRequester = remember { FocusRequester() }
    val gridRequester = remember { FocusRequester() }
    val searchRequester = remember { FocusRequester() }
    val focusedItem = remember { mutableStateOf<CatalogItem?>(null) }
    val focusedIndex = remember { mutableIntStateOf(0) }
    val flags = remember { List(6) { mutableStateOf(false) } }
    val gridState = rememberLazyGridState()
    // The section rows take Up, Down, OK and Back through SectionRowKeyHandler (selectPage moves the cursor).
    val sectionKeys = remember(sections) { sections.map { it.group.orEmpty() } }
    val sectionRequesters = remember(sectionKeys) { sectionKeys.associateWith { FocusRequester() } }
    val sectionIndex = remember(typeIndex) { mutableIntStateOf(sectionKeys.indexOf(selected.value).coerceAtLeast(0)) }
    val sectionCursor = remember { mutableStateOf<String?>(null) }
    val sectionJob = remember { mutableStateOf<Job?>(null) }
    val searchFieldRequester = remember { FocusRequester() }
    val sectionList = rememberLazyListState()
    val scope = rememberCoroutineScope()
    LaunchedEffect(sections) { PagerSync(sections, sectionList, sectionIndex)(this) }
    val open: (String?) -> Unit = { searching.value = false; selected.value = it.orEmpty() }
    Row(modifier.fillMaxSize().background(DefaultColors.background).padding(if (isTv) 32.dp else 12.dp), horizontalArrangement = Arrangement.spacedBy(20.dp)) {
        Column(Modifier.width(260.dp).fillMaxHeight(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Label(title, size = 26, bold = true)
            Box(Modifier.focusRequester(searchFieldRequester)) { SearchField(true, { searching.value = true }, {}) }
            LazyColumn(state = sectionList, verticalArrangement = Arrangement.spacedBy(4.dp)) {
                items(sections.size, key = { sections[it].group.orEmpty() }) {
                    val section = sections[it]
                    val keys = SectionRowKeyHandler(searchFieldRequester, it, sectionKeys, open, section, sectionJob, sectionIndex, searchFieldRequester,
                        sections, scope, sectionCursor, sectionList, 0, searchFieldRequester, sectionRequesters)
                    Box(Modifier.focusRequester(sectionRequesters.getValue(sectionKeys[it])).onPreviewKeyEvent(keys)) {
                        SectionEntry(section, counter(section), section.group == selected.value, if (section.group == selected.value) sectionRequester else null) {
                            sectionIndex.intValue = it
                            open(section.group)
                        }
                    }
                }
            }
        }
        // On a TV the grid starts below the screen's banner card (BannerRow, 120 dp high, 28 dp in from the top end).
        val bannerShown = isTv && !uiState.bannersByScreen[HomeDestination.valueOf(title).route].isNullOrEmpty()
        BoxWithConstraints(Modifier.weight(1f).fillMaxHeight().padding(top = if (bannerShown) 136.dp else 0.dp)) {
            @Suppress("UNCHECKED_CAST")
            if (searching.value) {
                TextFieldBody(results.value as ImmutableList<CatalogItem>, uiState.tmdbMetadata, 0, "Search $title", searchQuery.value,
                    viewModel::openDetails, { searchQuery.value = it }, { searching.value = false }, true, true, searchRequester, Modifier.fillMaxSize())
            } else {
                androidx.compose.animation.AnimatedVisibility(items.value.isEmpty() && !loading.value, enter = fadeIn(tween(200)), exit = fadeOut(tween(150))) {
                    ScreenSectionContent(typeIndex.items, query)
                }
                // As many 150 dp poster cards (CatalogPosterCard) as fit, 18 dp apart (PlayerVisibilityContent).
                val columns = ((maxWidth + 18.dp) / 168.dp).toInt().coerceIn(1, if (isTv) 5 else 3)
                // The grid fades in when the open section has titles and out when not.
                androidx.compose.animation.AnimatedVisibility(items.value.isNotEmpty(), enter = fadeIn(tween(200)), exit = fadeOut(tween(150))) {
                    PlayerVisibilityContent(columns, gridState, items, uiState, title, gridRequester, sectionRequester, FocusRequester.Default,
                        viewModel, focusedItem, loading, focusedIndex, flags[0], flags[1], flags[2], flags[3], flags[4], flags[5])(this)
                }
            }
        }
    }
    BackHandler(enabled = !searching.value, onBack = onBack)
}

/** One cell of a catalog grid: the title's poster; OK opens its details, Left from the first column leads to [upRequester], the open section. */
@Composable
fun CatalogItemContent(
    index: Int, items: List<CatalogItem>, uiState: PlayerUiState, title: String, itemRequester: FocusRequester, columns: Int,
    upRequester: FocusRequester, downRequester: FocusRequester, viewModel: PlayerViewModel, focusedItem: MutableState<CatalogItem?>,
    loadingState: MutableState<Boolean>, focusedIndex: MutableIntState, errorState: MutableState<Boolean>, retryState: MutableState<Boolean>,
    pageState: MutableState<Boolean>, visibleState: MutableState<Boolean>, scopeState: MutableState<Boolean>, onSelect: MutableState<Boolean>,
) {
    val item = items[index]
    CatalogPosterCard(
        item, uiState.tmdbMetadata[item.id], !loadingState.value, if (index == focusedIndex.intValue) itemRequester else remember { FocusRequester() },
        { viewModel.openDetails(item) }, { focusedItem.value = it; focusedIndex.intValue = index },
        FocusRequester.Default, downRequester, if (index % columns == 0) upRequester else FocusRequester.Default,
    )
}

/** The home page: the ThemeHome tiles; away from a TV, the home banners turn above them. */
@Composable
fun ContentSection(uiState: PlayerUiState, onNavigate: (Any?) -> Unit, isTv: Boolean, modifier: Modifier) {
    Column(modifier) {
        if (!isTv) BannerCarousel(uiState.homeBanners, Modifier.padding(16.dp))
        ThemeHome.render(uiState, onNavigate, isTv, Modifier.weight(1f), currentComposer, 0)
    }
}

// ---- keys: the key handlers and scroll jobs of the screens above ----

/**
 * Moves a catalog screen's section cursor to [next]: records its index and key, then
 * CatalogPrefetcher scrolls the section list ([offset] rows above the sections) to that row and
 * focuses it through [requesters], or [current] when the row is the one the cursor stood on. A
 * move cancels the scroll of the move before.
 */
@Suppress("UNCHECKED_CAST")
fun selectPage(
    keys: List<String>, rows: List<Any?>, scope: CoroutineScope, index: MutableIntState, cursor: MutableState<String?>, job: MutableState<Job?>,
    listState: LazyListState, offset: Int, current: FocusRequester, requesters: Map<String, FocusRequester>, next: Int,
) {
    val from = index.intValue
    index.intValue = next
    cursor.value = keys[next]
    job.value?.cancel()
    job.value = scope.launch { CatalogPrefetcher(listState, next + offset, rows as List<CatalogSection>, from + offset, current, requesters) }
}
