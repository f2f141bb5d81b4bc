/*
 * The members that the first commit's key handler and player files (RemoteKeyHandler,
 * RemoteKeyHandler2) call and that no other file declares.
 */
package tv.fenmelio.android

import androidx.compose.runtime.MutableIntState

/** The buttons of a details screen, in the order of its row: play, favourite, trailer. */
enum class DetailAction { Play, Favorite, Trailer }

/**
 * The section [step] places away from [current] in [sections]; past either end, or when the step
 * leaves the list, the focus stays on [current].
 */
fun stepSection(sections: List<DetailsSection>, current: DetailsSection, step: Int): DetailsSection =
    sections.getOrNull(sections.indexOf(current) + step) ?: current

/** A callback the remote key handler runs. */
fun interface Action { fun execute() }

/** A callback the remote key handler hands a value (a key event, a state, an item, a step). */
fun interface ActionProducer { fun handleKeyEvent(event: Any?): Any }

/** The D-pad direction of a key in the channel browser: the DpadKey constants it uses. */
typealias Direction = DpadKey

/** The column of the channel browser, as LiveBrowserState.column holds it. */
typealias BrowseLevel = CatalogTab

/** Plain setters of the player's index holders (interaction counter, panel and subtitle rows). */
fun setCategoryIndex(state: MutableIntState, value: Int) { state.intValue = value }
fun setChannelIndex(state: MutableIntState, value: Int) { state.intValue = value }
fun setSubtitleGroupIndex(state: MutableIntState, value: Int) { state.intValue = value }
fun setSubtitleItemIndex(state: MutableIntState, value: Int) { state.intValue = value }
