/*
 * Top-level screens and pieces of the TV UI that the compiled lambdas call as BannerSectionKt
 * members.
 */
package tv.fenmelio.android

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationRail
import androidx.compose.material3.Surface
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import tv.fenmelio.android.Translations.TranslatedText
import tv.fenmelio.android.patch.ThemePrefs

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

/** The blue accent of the Blue theme. */
private val BlueAccent = Color(0xFF1680FF)

/** The accent of the stored theme: blue for Blue, red otherwise. */
@Composable
private fun themeAccent(): Color = if (ThemePrefs.isRed(LocalContext.current)) SelectedRowColor else BlueAccent

/**
 * A focusable, clickable row of a settings or navigation list: the theme accent fills it while it
 * has focus, a thin outline marks it otherwise. OK or a tap runs onClick.
 */
@Composable
private fun FocusRow(
    modifier: Modifier,
    onClick: () -> Unit,
    enabled: Boolean = true,
    content: @Composable RowScope.(focused: Boolean) -> Unit,
) {
    var focused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(8.dp)
    Row(
        modifier
            .onFocusChanged { focused = it.hasFocus }
            .clip(shape)
            .background(if (focused) themeAccent() else Color.Transparent)
            .border(1.dp, OutlineColor.copy(alpha = if (focused) 0f else 0.28f), shape)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) { content(focused) }
}

/**
 * One destination of the side menu: its icon and title. With a focusRequester the entry can be
 * focused from outside; a disabled entry shows but does not open.
 */
@Composable
fun NavigationItem(
    destination: HomeDestination,
    onClick: (HomeDestination) -> Unit,
    enabled: Boolean = true,
    focusRequester: FocusRequester? = null,
) {
    FocusRow(
        if (focusRequester != null) Modifier.fillMaxWidth().focusRequester(focusRequester) else Modifier.fillMaxWidth(),
        DispatchAction(0, onClick, destination),
        enabled,
    ) {
        ScreenContentLambda2(destination, 0).invoke(currentComposer, 0)
        ScreenContentLambda2(destination, 2).invoke(currentComposer, 0)
    }
}

/**
 * The side menu beside a destination: one NavigationItem per destination, the current one
 * marked and focused when the menu opens.
 */
@Composable
fun ContentSurface(destination: HomeDestination, onDestinationChange: (HomeDestination) -> Unit) {
    val current = remember { FocusRequester() }
    Surface(Modifier.fillMaxHeight().width(230.dp), color = DefaultColors.surface) {
        Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            for (entry in HomeDestination.entries) {
                SectionRenderer(entry, onDestinationChange, entry != destination, if (entry == destination) current else null, 0, 0)
                    .invoke(currentComposer, 0)
            }
        }
    }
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
        SettingsContent(title, 4).invoke()
        SettingsContent(description, 2).invoke()
        for (option in options) {
            SettingsChoiceItem(option, option == selected, Modifier) { onSelect(option) }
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
    ) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = if (focused.value) Color.White else SelectedRowColor) }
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
