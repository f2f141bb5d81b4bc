/*
 * Pairs the live browser's state with the selected channel, which is null when none is chosen.
 */
package tv.fenmelio.android

data class LiveBrowserResult(
    val state: LiveBrowserState,
    val selectedChannel: Pair<Int, Int>?,
)
