/*
 * Builds the TV player interface on top of a Media3 player held by the shared player manager.
 * There is a small preview player, and a full-screen player screen with overlays for playback
 * controls, audio tracks, subtitle choice, subtitle styling and a live channel browser.
 * PlayerScreen keeps its state in remembered holders, most of them reset when the url changes, and
 * fills them from player listener callbacks. One key handler routes D-pad input by a fixed
 * priority: error card, live browser, audio panel, subtitle panel, style panel, VOD controls, then
 * live channel zapping. Both players hand the shared player to their PlayerView through
 * attachPlayerSurface, and playback starts only once the surface is attached and the media item is
 * prepared.
 */
@file:JvmName("PlayerComposables")

package tv.fenmelio.android

import android.graphics.Typeface
import android.net.Uri
import android.view.TextureView
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.CaptionStyleCompat
import androidx.media3.ui.PlayerView
import coil.compose.AsyncImage
import kotlinx.coroutines.delay
import tv.fenmelio.android.data.CatalogItem
import tv.fenmelio.android.data.DownloadedSubtitle
import tv.fenmelio.android.data.SubtitleResult
import tv.fenmelio.android.patch.MobileWindow152
import java.io.File
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

typealias LiveBrowserPane = CatalogTab
typealias AudioTrackOption = AudioOption

/** The manager's player, created on first use. */
val IptvPlayerManager.player: ExoPlayer get() = requirePlayer()

/** The activity's shared player manager, from the provider that PlaybackUtils.cache holds. */
object LocalPlayerManager {
    @Composable
    fun current(): IptvPlayerManager = (PlaybackUtils.cache.current as ProviderLambda)()
}

/**
 * Indexed by the subtitle colour setting, so the order must match the "White, Yellow, Red, Green"
 * labels in SubtitleStylePanel. Its size is the wrap-around range for the colour row, and
 * subtitleCaptionStyle reads it directly, so a colour index must stay within 0..3.
 */
val SubtitleColors: List<Color> = listOf(Color.White, Color.Yellow, Color.Red, Color.Green)

/**
 * The size of this list sets the wrap-around range of the font row in the style panel.
 * subtitleCaptionStyle maps font indices to typefaces separately (1 serif, 2 monospace, anything
 * else sans), in the same order as this list.
 */
val SubtitleFonts: List<FontFamily> = listOf(FontFamily.SansSerif, FontFamily.Serif, FontFamily.Monospace)

// Three-letter ISO 639-2 codes mapped to the two-letter codes Locale understands.
val LanguageCodeAliases: Map<String, String> = mapOf(
    "ara" to "ar", "deu" to "de", "dut" to "nl", "eng" to "en",
    "fra" to "fr", "fre" to "fr", "ger" to "de", "hin" to "hi",
    "ita" to "it", "jpn" to "ja", "kor" to "ko", "nld" to "nl",
    "per" to "fa", "por" to "pt", "rus" to "ru", "spa" to "es",
    "tur" to "tr", "urd" to "ur", "zho" to "zh",
)

/**
 * Red accent used for every focus border, the progress line, the seek thumb and the spinners. The
 * error card and its border use ErrorCardColor and OutlineGray.
 */
val AccentRed = Color(0xFFFF3B1F)
val ErrorCardColor = Color(0xFF090909)
val ScrimColor = Color(0x66000000)
val OutlineGray = Color(0xFF343434)
val LabelGray = Color(0xFFD0D0D0)

/**
 * Shared chip used for subtitle languages and variants, audio tracks and live channels. "selected"
 * picks a white fill with black text over a dark fill with white text. "focused" adds the red
 * border, an animated 4% scale-up and an 8dp shadow. The scale is applied in a graphics layer, so
 * neighbouring chips do not move when focus changes. The height is fixed at 44dp and long labels
 * are cut to one line with an ellipsis.
 */
@Composable
fun SubtitleOptionChip(label: String, selected: Boolean, focused: Boolean, modifier: Modifier = Modifier) {
    // Both animations rerun on every change of focus, so moving the highlight grows one chip while
    // the previously focused chip shrinks back.
    val scale by animateFloatAsState(if (focused) 1.04f else 1.0f, label = "subtitleOptionFocusScale")
    val elevation by animateDpAsState(if (focused) 8.dp else 0.dp, label = "subtitleOptionFocusElevation")
    Surface(
        modifier = modifier
            .height(44.dp)
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
            }
            .shadow(elevation, RoundedCornerShape(5.dp))
            .border(2.dp, if (focused) AccentRed else Color(0xFF343434), RoundedCornerShape(5.dp)),
        shape = RoundedCornerShape(5.dp),
        color = if (selected) Color.White else Color(0xFF171717),
        contentColor = if (selected) Color.Black else Color.White,
    ) {
        Box(modifier = Modifier.padding(horizontal = 14.dp), contentAlignment = Alignment.Center) {
            Text(label, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}

/**
 * Draws only. PlayerScreen's key handler owns every index. focusedRow 0 means the language row has
 * focus and 1 means the variant row, and the red focus ring is drawn only on the selected chip of
 * that row. So the highlighted chip in the focused row is both the choice and the cursor.
 */
@Composable
fun SubtitlePanel(
    languages: List<String>,
    selectedLanguage: Int,
    variants: List<SubtitleOption>,
    selectedVariant: Int,
    focusedRow: Int,
    searching: Boolean,
    message: String?,
    modifier: Modifier = Modifier,
) {
    val languageListState = rememberLazyListState()
    val variantListState = rememberLazyListState()
    // Each selection change scrolls its row only if the chip is not fully visible. An index
    // outside 0 until size, such as 0 when variants is empty, makes scrollIntoView return without
    // scrolling.
    LaunchedEffect(selectedLanguage) {
        languageListState.scrollIntoView(selectedLanguage, languages.size)
    }
    LaunchedEffect(selectedVariant) {
        variantListState.scrollIntoView(selectedVariant, variants.size)
    }
    Surface(modifier = Modifier.fillMaxSize(), color = Color(0xF5000000)) {
        Column(
            modifier = Modifier.fillMaxSize().padding(horizontal = 48.dp, vertical = 32.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            LazyRow(state = languageListState, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                itemsIndexed(languages) { index, label ->
                    SubtitleOptionChip(label, index == selectedLanguage, focusedRow == 0 && index == selectedLanguage)
                }
            }
            LazyRow(state = variantListState, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                itemsIndexed(variants) { index, option ->
                    SubtitleOptionChip(option.label, index == selectedVariant, focusedRow == 1 && index == selectedVariant)
                }
            }
            // The spinner and the message are independent, so a search message can show while a
            // search is still running.
            if (searching) {
                CircularProgressIndicator(color = AccentRed, strokeWidth = 3.dp)
            }
            message?.let { PanelMessage(it) }
        }
    }
}

/**
 * One labelled row of mutually exclusive choices. All options are laid out eagerly in a plain Row,
 * which suits short fixed lists. The red border marks the selected option only while the row has
 * focus, and the white fill marks it either way.
 */
@Composable
fun OptionRow(title: String, options: List<String>, selectedIndex: Int, focused: Boolean) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(title, modifier = Modifier.width(80.dp), fontWeight = FontWeight.Bold)
        options.forEachIndexed { index, option ->
            Surface(
                modifier = Modifier
                    .padding(end = 10.dp)
                    .border(
                        2.dp,
                        if (focused && index == selectedIndex) AccentRed else Color.Transparent,
                        RoundedCornerShape(5.dp),
                    ),
                shape = RoundedCornerShape(5.dp),
                color = if (index == selectedIndex) Color.White else Color(0xFF292929),
                contentColor = if (index == selectedIndex) Color.Black else Color.White,
            ) {
                Text(option, modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp))
            }
        }
    }
}

/**
 * The label lists must keep the index meanings used elsewhere. Size 0/1/2 selects the text
 * fraction in PlayerScreen. Font follows subtitleCaptionStyle. Colour follows SubtitleColors. Edge
 * 0 is outline, 1 is a black box and 2 is none. focusedRow runs 0..3 in the same order as the rows
 * below.
 */
@Composable
fun SubtitleStylePanel(
    sizeIndex: Int,
    fontIndex: Int,
    colorIndex: Int,
    edgeIndex: Int,
    focusedRow: Int,
    modifier: Modifier = Modifier,
) {
    val sizes = listOf("Small", "Medium", "Large")
    val fonts = listOf("Sans", "Serif", "Mono")
    val colors = listOf("White", "Yellow", "Red", "Green")
    val edges = listOf("Outline", "Black box", "None")
    Surface(modifier = Modifier.fillMaxSize(), color = Color(0xF5000000)) {
        Column(
            modifier = Modifier.fillMaxSize().padding(horizontal = 48.dp, vertical = 32.dp),
            verticalArrangement = Arrangement.spacedBy(18.dp),
        ) {
            OptionRow("Size", sizes, sizeIndex, focusedRow == 0)
            OptionRow("Font", fonts, fontIndex, focusedRow == 1)
            OptionRow("Color", colors, colorIndex, focusedRow == 2)
            OptionRow("Style", edges, edgeIndex, focusedRow == 3)
        }
    }
}

/**
 * Mode 0 shows FIT, 1 shows FILL and any other value shows ZOOM, matching how PlayerScreen turns
 * resizeModeIndex into an AspectRatioFrameLayout mode.
 */
@Composable
fun ZoomButton(mode: Int, onClick: () -> Unit, modifier: Modifier) {
    val label = if (mode == 0) "FIT" else if (mode == 1) "FILL" else "ZOOM"
    Surface(
        onClick = onClick,
        modifier = modifier.border(2.dp, AccentRed, RoundedCornerShape(8.dp)),
        shape = RoundedCornerShape(8.dp),
        color = Color(0x99000000),
        contentColor = Color.White,
    ) {
        Text(label, modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp))
    }
}

/**
 * Overlay for VOD playback. The top row shows back arrow and title, and the bottom shows the play
 * state, the seek bar and the action buttons. focusedControl numbers only the buttons from left to
 * right, and the numbers shift when there is no audio button. With hasAudioTracks false, 0 is
 * Subtitle and 1 is Settings. With it true, 0 is Audio, 1 is Subtitle and 2 is Settings. Button
 * focus is drawn from these flags, because the buttons themselves are not focusable.
 */
@Composable
fun PlaybackControls(
    title: String,
    positionMs: Long,
    durationMs: Long,
    playing: Boolean,
    focusedControl: Int?,
    hasAudioTracks: Boolean,
    onAudio: () -> Unit,
    onSubtitle: () -> Unit,
    onSettings: () -> Unit,
    modifier: Modifier,
) {
    // The gradient darkens the top and bottom behind the title and the controls, and leaves the
    // middle of the picture clear.
    Box(
        modifier = modifier.background(
            Brush.verticalGradient(listOf(Color(0xCC000000), Color.Transparent, Color(0xE6000000))),
        ),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 54.dp, vertical = 36.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, modifier = Modifier.size(34.dp))
            Spacer(Modifier.width(22.dp))
            Text(
                title,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.headlineSmall,
            )
        }
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(horizontal = 88.dp, vertical = 46.dp),
        ) {
            // A null focused control means the play/pause button holds the highlight.
            val playPauseFocused = focusedControl == null
            // The play button grows by 12% when it holds focus. The seek thumb shrinks to 75% once
            // focus moves to the buttons, which signals that left and right no longer seek.
            val playPauseScale by animateFloatAsState(if (playPauseFocused) 1.12f else 1.0f, label = "playPauseScale")
            val playPauseElevation by animateDpAsState(if (playPauseFocused) 10.dp else 0.dp, label = "playPauseElevation")
            val seekThumbScale by animateFloatAsState(if (playPauseFocused) 1.0f else 0.75f, label = "seekThumbScale")
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Box(
                    modifier = Modifier
                        .size(52.dp)
                        .graphicsLayer {
                            scaleX = playPauseScale
                            scaleY = playPauseScale
                        }
                        .shadow(playPauseElevation, CircleShape)
                        .clip(CircleShape)
                        .background(
                            if (playPauseFocused) AccentRed.copy(alpha = 0.22f) else Color.Transparent,
                            RectangleShape,
                        )
                        .border(2.dp, if (playPauseFocused) AccentRed else Color.Transparent, CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        if (playing) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                        contentDescription = if (playing) "Playing" else "Paused",
                        modifier = Modifier.size(30.dp),
                    )
                }
                Spacer(Modifier.width(22.dp))
                Text(formatTime(positionMs), modifier = Modifier.width(92.dp), fontWeight = FontWeight.Bold)
                // The progress fraction is clamped to 0..1, and an unknown duration (0 or less)
                // draws an empty bar. For example, 30,000 ms of 120,000 ms gives 0.25, so the red
                // line and the thumb sit a quarter of the way along.
                val progress = if (durationMs > 0L) {
                    (positionMs.toFloat() / durationMs).coerceIn(0.0f, 1.0f)
                } else {
                    0.0f
                }
                // The grey track is drawn across the full width first, then the red played part on
                // top up to progressX, then the thumb at the same x.
                Canvas(modifier = Modifier.weight(1.0f).height(28.dp)) {
                    val centerY = size.height / 2
                    val progressX = size.width * progress
                    drawLine(
                        Color(0x55FFFFFF),
                        Offset(0f, centerY),
                        Offset(size.width, centerY),
                        strokeWidth = 4.dp.toPx(),
                        cap = StrokeCap.Round,
                    )
                    drawLine(
                        AccentRed,
                        Offset(0f, centerY),
                        Offset(progressX, centerY),
                        strokeWidth = 4.dp.toPx(),
                        cap = StrokeCap.Round,
                    )
                    drawCircle(AccentRed, radius = 8.dp.toPx() * seekThumbScale, center = Offset(progressX, centerY))
                }
                // Remaining time is clamped at zero, so a position past the duration shows
                // "-00:00". For example, 120,000 − 30,000 ms is 90 s and shows "-01:30".
                Text(
                    "-" + formatTime((durationMs - positionMs).coerceAtLeast(0L)),
                    modifier = Modifier.width(112.dp).padding(start = 18.dp),
                    fontWeight = FontWeight.Bold,
                )
            }
            Spacer(Modifier.height(10.dp))
            Row(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The audio button appears only when more than one audio track exists, and the
                // indices of the buttons after it move by one.
                if (hasAudioTracks) {
                    ActionButton("Audio", focusedControl == 0, onAudio)
                    Spacer(Modifier.width(12.dp))
                }
                SubtitleButton(focusedControl == (if (hasAudioTracks) 1 else 0), onSubtitle)
                Spacer(Modifier.width(12.dp))
                SettingsButton(focusedControl == (if (hasAudioTracks) 2 else 1), onSettings)
            }
        }
    }
}

/**
 * Turns a playback error into a user message. The search walks the cause chain, starting at
 * error.cause rather than error itself, and takes the first HTTP invalid-response exception.
 * Without one, the response code is 0. A 5xx from the fixed proxy host gets the proxy message, any
 * other 5xx gets the provider message, and 401 or 403 gets the credentials message. Everything
 * else, including the no-HTTP case, is classified by errorCode.
 */
fun playbackErrorMessage(error: PlaybackException): String {
    val httpError = generateSequence(error.cause) { it.cause }
        .filterIsInstance<HttpDataSource.InvalidResponseCodeException>()
        .firstOrNull()
    val responseCode = httpError?.responseCode ?: 0
    val host = httpError?.dataSpec?.uri?.host
    // A missing HTTP error gives a null host, and the nullable equals then yields false, so only
    // real proxy responses count.
    val fromProxy = host.equals("api.proxy.example", ignoreCase = true)
    // The checks run in order, so a 5xx always wins over errorCode. Response code 0 passes the
    // 401/403 test and falls through to the errorCode mapping.
    return if (responseCode in 500..599 && fromProxy) {
        "The OmniView media proxy is temporarily unavailable. Try again shortly."
    } else if (responseCode in 500..599) {
        "The provider stream is temporarily unavailable. Try another channel or try again shortly."
    } else if (responseCode != 401 && responseCode != 403) {
        when (error.errorCode) {
            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,
            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT,
            -> "Cannot reach this stream. Check the network connection."
            PlaybackException.ERROR_CODE_DECODING_FAILED,
            PlaybackException.ERROR_CODE_DECODER_INIT_FAILED,
            -> "This stream codec is not supported by the device."
            PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED,
            PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED,
            -> "The server returned an invalid media response. Reload or repair the playlist source."
            else -> "Stream unavailable. Reload the playlist and try again."
        }
    } else {
        "The provider rejected this account or stream. Check the playlist credentials."
    }
}

// Hands the shared player to [view] once its texture surface is usable, retrying on the next frame until then.
fun attachPlayerSurface(
    cancelled: Ref.BooleanRef,
    view: PlayerView,
    beforeAttach: () -> Unit,
    manager: IptvPlayerManager,
    fullscreen: Boolean,
    afterAttach: () -> Unit,
) {
    // A cancelled request or a view that is no longer in a window ends the retry chain silently,
    // without running either callback.
    if (cancelled.element || !view.isAttachedToWindow) return
    // Only a TextureView-backed PlayerView waits here. Any other surface type, or no surface view,
    // continues at once.
    val textureView = view.videoSurfaceView as? TextureView
    if (textureView != null && !textureView.isAvailable) {
        // Retries on the next animation frame with the same arguments until the texture's
        // SurfaceTexture exists. Attaching earlier would hand the player a view with nothing to
        // render into.
        view.postOnAnimation { attachPlayerSurface(cancelled, view, beforeAttach, manager, fullscreen, afterAttach) }
        return
    }
    // beforeAttach runs only once the surface is ready, never on the frames that are only waiting.
    beforeAttach()
    // A pending surface job on the manager is cancelled and cleared before ownership moves, so it
    // cannot act on the old view after the switch.
    manager.detachJob?.cancel()
    manager.detachJob = null
    // Full-screen mode moves the player from whichever view currently owns it, the full-screen
    // view if one is set and otherwise the primary view, to this one. It then records this view as
    // the full-screen view.
    if (fullscreen) {
        manager.keepAlive = false
        val previous = manager.secondaryView ?: manager.primaryView
        // switchTargetView is skipped when the view already owns the player, so re-attaching the
        // same view does not detach and reattach its output.
        if (previous !== view) {
            PlayerView.switchTargetView(manager.player, previous, view)
        }
        manager.secondaryView = view
    } else {
        manager.keepAlive = false
        // The preview path always becomes the primary view, but it takes the player only when no
        // full-screen view exists. While a full-screen view is set, this view's player is cleared,
        // so the preview cannot pull output away from full screen.
        val previous = manager.primaryView
        manager.primaryView = view
        val fullscreenView = manager.secondaryView
        if (fullscreenView == null && previous !== view) {
            PlayerView.switchTargetView(manager.player, previous, view)
        } else if (fullscreenView != null) {
            view.player = null
        }
    }
    // afterAttach runs on both paths. Callers use it to set their surfaceAttached flag, which
    // gates the start of playback.
    afterAttach()
}

fun probeMiddleEntry(entries: List<Any?>) {
    val lastIndex = entries.lastIndex
    if (lastIndex >= 0) {
        entries[lastIndex ushr 1]!!
        throw ClassCastException()
    }
}

/** Waits until the item at [index] of [count] is scrolled into view, as scrollIntoView does. */
suspend fun awaitPageLoaded(state: LazyListState, index: Int, count: Int) = state.scrollIntoView(index, count)

/** Sets a state holder (an int or a boolean of the player and details screens), as the compiled-form lambdas call it. */
fun <T> writeState(state: MutableState<T>, value: T) { state.value = value }

/**
 * Negative input counts as zero and milliseconds are truncated. Hours appear only when non-zero.
 * For example, 3,725,000 ms is 3725 s and gives "1:02:05", and 65,000 ms gives "01:05".
 */
fun formatTime(ms: Long): String {
    val totalSeconds = ms.coerceAtLeast(0L) / 1000L
    val hours = totalSeconds / 3600L
    val minutes = totalSeconds % 3600L / 60L
    val seconds = totalSeconds % 60L
    return if (hours > 0L) {
        String.format("%d:%02d:%02d", hours, minutes, seconds)
    } else {
        String.format("%02d:%02d", minutes, seconds)
    }
}

// Scrolls only when the item at [index] is not already fully inside the viewport.
suspend fun LazyListState.scrollIntoView(index: Int, count: Int) {
    // Out-of-range indices, including -1 for "nothing selected" and any index when count is 0,
    // leave the list where it is.
    if (index < 0 || index >= count) return
    // With no visible items, because the list is not laid out yet or is empty, the visible area
    // cannot be checked, so it scrolls directly.
    if (layoutInfo.visibleItemsInfo.isEmpty()) {
        animateScrollToItem(index)
        return
    }
    // An item counts as in view only if both its start and its end lie inside the viewport. A
    // partly clipped item at either edge still scrolls, so moving along a list scrolls only when
    // the cursor reaches an edge.
    val item = layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }
    if (item != null &&
        item.offset >= layoutInfo.viewportStartOffset &&
        item.offset + item.size <= layoutInfo.viewportEndOffset
    ) {
        return
    }
    animateScrollToItem(index)
}

/**
 * Returns a language name in the app's display language, or null when the code is empty, "und" or
 * unknown, so callers can fall back to the raw code.
 */
fun languageDisplayName(code: String, language: Language): String? {
    // Tags are normalised first: "pt_BR" becomes "pt-br", and only the base "pt" is used, so
    // regional variants share one name.
    val normalized = code.trim().replace('_', '-').lowercase(Locale.ENGLISH)
    if (normalized.isBlank() || normalized == "und") return null
    // Three-letter codes go through LanguageCodeAliases, so "ger" becomes "de" and then "German"
    // in English. An unlisted three-letter code is passed to Locale as it stands.
    var base = normalized.substringBefore('-')
    base = LanguageCodeAliases[base] ?: base
    // The display locale follows the Language ordinal: 0 is English, 1 is "ckb", 2 is "ku" and 3
    // is Arabic. Any other ordinal throws, so a new Language entry needs a branch here.
    val displayTag = when (language.ordinal) {
        0 -> "en"
        1 -> "ckb"
        2 -> "ku"
        3 -> "ar"
        else -> throw NoWhenBranchMatchedException()
    }
    val displayLocale = Locale.forLanguageTag(displayTag)
    // Locale gives back the code itself, or a blank string, when it has no name for it. Both cases
    // are treated as unknown and return null.
    val displayName = Locale.forLanguageTag(base).getDisplayLanguage(displayLocale)
        .takeUnless { it.isBlank() || it.equals(base, ignoreCase = true) }
        ?: return null
    // Only the English display capitalises the first character. Other display languages keep the
    // name as Locale returned it.
    return displayName.replaceFirstChar {
        if (language == Language.English) it.titlecase(displayLocale) else it.toString()
    }
}

/**
 * Keeps the live browser indices valid for the current group sizes. The open flag is never changed
 * here. With no groups, both indices become -1 and the categories pane is forced. Otherwise the
 * group index is clamped into range, and an empty group gives channelIndex -1 and forces the
 * categories pane. In every other case the channel index is clamped. Example with counts [4, 0,
 * 6]: groupIndex 5 becomes 2 and channelIndex 9 becomes 5. groupIndex 1 becomes channelIndex -1 on
 * the categories pane.
 */
fun clampLiveBrowserState(state: LiveBrowserState, channelCountsByGroup: List<Int>): LiveBrowserState {
    if (channelCountsByGroup.isEmpty()) {
        return state.copy(
            categoriesVisible = true,
            column = LiveBrowserPane.Categories,
            groupIndex = -1,
            channelIndex = -1,
        )
    }
    val groupIndex = state.groupIndex.coerceIn(0, channelCountsByGroup.lastIndex)
    val channelCount = channelCountsByGroup[groupIndex].coerceAtLeast(0)
    val channelIndex = if (channelCount == 0) -1 else state.channelIndex.coerceIn(0, channelCount - 1)
    val pane = if (channelCount == 0) LiveBrowserPane.Categories else state.column
    // Whenever the resulting pane is Categories, the category column is made visible, so focus
    // never sits on a hidden column.
    return state.copy(
        categoriesVisible = state.categoriesVisible || pane == LiveBrowserPane.Categories,
        column = pane,
        groupIndex = groupIndex,
        channelIndex = channelIndex,
    )
}

/**
 * Live streams never show the spinner, and neither does an error, even while the player still
 * reports buffering.
 */
fun shouldShowBuffering(isLive: Boolean, buffering: Boolean, hasError: Boolean): Boolean =
    !isLive && buffering && !hasError

/**
 * Edge 1 adds a translucent black box behind the text, edge 0 draws a black outline, and edge 2
 * draws neither. The window colour is always transparent. colorIndex must be a valid index into
 * SubtitleColors.
 */
fun subtitleCaptionStyle(fontIndex: Int, colorIndex: Int, edgeIndex: Int): CaptionStyleCompat {
    val background = if (edgeIndex == 1) Color(0xCC000000) else Color.Transparent
    return CaptionStyleCompat(
        SubtitleColors[colorIndex].toArgb(),
        background.toArgb(),
        Color.Transparent.toArgb(),
        if (edgeIndex == 0) CaptionStyleCompat.EDGE_TYPE_OUTLINE else CaptionStyleCompat.EDGE_TYPE_NONE,
        Color.Black.toArgb(),
        when (fontIndex) {
            1 -> Typeface.SERIF
            2 -> Typeface.MONOSPACE
            else -> Typeface.SANS_SERIF
        },
    )
}

/**
 * The only panel laid out as a single column. The selected row is also drawn as focused, because
 * Up and Down move the selection itself. A click passes the row index to onSelect.
 */
@Composable
fun AudioTrackPanel(labels: List<String>, selectedIndex: Int, onSelect: (Int) -> Unit, modifier: Modifier = Modifier) {
    val listState = rememberLazyListState()
    // Scrolls only when the selected label is not already fully visible, so stepping through a
    // short list does not move it.
    LaunchedEffect(selectedIndex) {
        listState.scrollIntoView(selectedIndex, labels.size)
    }
    Surface(modifier = Modifier.fillMaxSize(), color = Color(0xF5000000)) {
        LazyColumn(
            state = listState,
            modifier = Modifier.fillMaxSize().padding(horizontal = 48.dp, vertical = 32.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            itemsIndexed(labels) { index, label ->
                SubtitleOptionChip(
                    label,
                    index == selectedIndex,
                    index == selectedIndex,
                    Modifier.fillMaxWidth().clickable { onSelect(index) },
                )
            }
        }
    }
}

/**
 * Right-aligned label over a bold value. PlayerHeader uses it for the resolution and codec
 * readouts.
 */
@Composable
fun StatLabel(label: String, value: String) {
    Column(horizontalAlignment = Alignment.End) {
        Text(label, color = Color(0xFFD0D0D0), style = MaterialTheme.typography.labelMedium)
        Text(value, fontWeight = FontWeight.Bold, overflow = TextOverflow.Ellipsis, maxLines = 1)
    }
}

/**
 * Info strip for live channels: logo, title, and the resolution and codec labels filled in by
 * PlayerScreen's listeners. The title takes all width left between the logo and the stats. The
 * dark rounded background shows behind the logo box whether or not an image loads.
 */
@Composable
fun PlayerHeader(title: String, logoUrl: String?, resolution: String, codec: String, modifier: Modifier) {
    Row(
        modifier = modifier
            .background(Brush.verticalGradient(listOf(Color.Transparent, Color(0xEE000000))))
            .padding(horizontal = 54.dp, vertical = 26.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AsyncImage(
            model = logoUrl,
            contentDescription = null,
            modifier = Modifier
                .size(46.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(Color(0xFF1A1A1A), RectangleShape),
        )
        Spacer(Modifier.width(18.dp))
        Text(
            title,
            modifier = Modifier.weight(1.0f),
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.headlineSmall,
        )
        Spacer(Modifier.width(24.dp))
        StatLabel("Resolution", resolution)
        Spacer(Modifier.width(36.dp))
        StatLabel("Codec", codec)
    }
}

/**
 * Cannot take Compose focus. PlayerScreen draws its focus from the focused flag and keeps real key
 * focus on its root box, so the D-pad handler there sees every key. A click still works for touch
 * input.
 */
@Composable
fun SettingsButton(focused: Boolean, onClick: () -> Unit) {
    val scale by animateFloatAsState(if (focused) 1.08f else 1.0f, label = "settingsFocusScale")
    val elevation by animateDpAsState(if (focused) 8.dp else 0.dp, label = "settingsFocusElevation")
    Surface(
        onClick = onClick,
        modifier = Modifier
            .size(38.dp)
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
            }
            .shadow(elevation, RoundedCornerShape(5.dp))
            .focusProperties { canFocus = false }
            .border(2.dp, if (focused) AccentRed else Color.Transparent, RoundedCornerShape(5.dp)),
        shape = RoundedCornerShape(5.dp),
        color = if (focused) Color.White else Color(0xDD303030),
        contentColor = if (focused) Color.Black else Color.White,
    ) {
        Box(contentAlignment = Alignment.Center) {
            Icon(Icons.Filled.Settings, contentDescription = null)
        }
    }
}

/**
 * A plain wrapper so the subtitle slot in PlaybackControls has its own name. It draws exactly like
 * an ActionButton labelled "Subtitle".
 */
@Composable
fun SubtitleButton(focused: Boolean, onClick: () -> Unit) {
    ActionButton("Subtitle", focused, onClick)
}

/**
 * Same focus model as SettingsButton: the focus look comes only from the flag, and the surface is
 * not focusable.
 */
@Composable
fun ActionButton(label: String, focused: Boolean, onClick: () -> Unit) {
    val scale by animateFloatAsState(if (focused) 1.08f else 1.0f, label = "actionFocusScale")
    val elevation by animateDpAsState(if (focused) 8.dp else 0.dp, label = "actionFocusElevation")
    Surface(
        onClick = onClick,
        modifier = Modifier
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
            }
            .shadow(elevation, RoundedCornerShape(5.dp))
            .focusProperties { canFocus = false }
            .border(2.dp, if (focused) AccentRed else Color.Transparent, RoundedCornerShape(5.dp)),
        shape = RoundedCornerShape(5.dp),
        color = if (focused) Color.White else Color(0xDD303030),
        contentColor = if (focused) Color.Black else Color.White,
    ) {
        Text(label, modifier = Modifier.padding(horizontal = 16.dp, vertical = 9.dp))
    }
}

/**
 * Full-width note card. SubtitlePanel uses it for the subtitle search message.
 */
@Composable
fun PanelMessage(text: String) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        color = Color(0xFF151515),
    ) {
        Text(text, modifier = Modifier.padding(12.dp))
    }
}

/**
 * The accent bar is always laid out, transparent when not selected, so every label stays at the
 * same indent.
 */
@Composable
fun CategoryRow(label: String, selected: Boolean) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Box(
            Modifier
                .width(4.dp)
                .height(20.dp)
                .background(if (selected) AccentRed else Color.Transparent, RoundedCornerShape(2.dp)),
        )
        Spacer(Modifier.width(8.dp))
        Text(
            label,
            color = if (selected) Color.White else Color(0xFF8D8D8D),
            fontWeight = FontWeight.ExtraBold,
        )
    }
}

/**
 * Side panel for live TV. It shows an optional category column and the channels of the current
 * group, with all indices and the active pane owned by PlayerScreen. A chip's white fill marks the
 * channel now playing, and the red focus ring marks the cursor in the channel pane. The two can
 * differ while browsing.
 */
@Composable
fun LiveChannelBrowser(
    groups: List<String>,
    channels: List<CatalogItem>,
    groupIndex: Int,
    channelIndex: Int,
    pane: LiveBrowserPane,
    categoriesVisible: Boolean,
    currentChannelId: String?,
    onGroupSelected: (Int) -> Unit,
    onChannelSelected: (Int) -> Unit,
    modifier: Modifier,
) {
    val groupListState = rememberLazyListState()
    val channelListState = rememberLazyListState()
    // A cheap fingerprint of the channel list (size, first id and last id). The scroll effect
    // restarts when it differs, not when the list object is only rebuilt with equal content.
    val channelsKey = remember(channels) {
        Triple(channels.size, channels.firstOrNull()?.id, channels.lastOrNull()?.id)
    }
    // Also keyed on the group count, so the category list rescrolls when groups are added or
    // removed while the index stays the same.
    LaunchedEffect(groupIndex, groups.size) {
        groupListState.scrollIntoView(groupIndex, groups.size)
    }
    // Also keyed on groupIndex, so switching groups rescrolls the channel list even when
    // channelIndex stays the same.
    LaunchedEffect(groupIndex, channelIndex, channelsKey) {
        channelListState.scrollIntoView(channelIndex, channels.size)
    }
    Box(modifier = Modifier.fillMaxSize()) {
        // With categories shown, the panel takes 58% of the width, up to 720dp. Channels only take
        // 34%, up to 440dp.
        Surface(
            modifier = modifier
                .fillMaxWidth(if (categoriesVisible) 0.58f else 0.34f)
                .widthIn(max = if (categoriesVisible) 720.dp else 440.dp)
                .fillMaxHeight(1.0f)
                .padding(horizontal = 18.dp, vertical = 16.dp),
            shape = RoundedCornerShape(12.dp),
            color = Color.Transparent,
            shadowElevation = 0.dp,
        ) {
            Row(modifier = Modifier.fillMaxSize()) {
                if (categoriesVisible) {
                    LazyColumn(
                        state = groupListState,
                        modifier = Modifier.weight(0.4f),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        itemsIndexed(groups) { index, group ->
                            Box(Modifier.clickable { onGroupSelected(index) }) {
                                // A category is highlighted only while the categories pane is
                                // active. Once the cursor is in the channel pane, no category is
                                // highlighted.
                                CategoryRow(group, index == groupIndex && pane == LiveBrowserPane.Categories)
                            }
                        }
                    }
                    Spacer(Modifier.width(16.dp))
                }
                LazyColumn(
                    state = channelListState,
                    modifier = Modifier.weight(0.6f),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Channels are compared by id with the channel now playing, and a null
                    // currentChannelId selects none.
                    itemsIndexed(channels) { index, channel ->
                        SubtitleOptionChip(
                            channel.name,
                            channel.id == currentChannelId,
                            index == channelIndex && pane == LiveBrowserPane.Channels,
                            Modifier.fillMaxWidth().clickable { onChannelSelected(index) },
                        )
                    }
                }
            }
        }
    }
}

/**
 * Small inline player on the shared manager player. It reloads whenever url or subtitleUrl
 * changes, and it starts playback only after both the surface is attached and the media item is
 * prepared. An error shows a message over the video.
 */
@Composable
fun PreviewPlayer(url: String?, subtitleUrl: String?, title: String, modifier: Modifier) {
    // Uses the same player as PlayerScreen. attachPlayerSurface decides which view actually
    // renders it.
    val manager = LocalPlayerManager.current()
    val player = manager.player
    val currentUrl by rememberUpdatedState(url)
    val currentSubtitleUrl by rememberUpdatedState(subtitleUrl)
    var playbackStarted by remember { mutableStateOf(false) }
    var surfaceAttached by remember { mutableStateOf(false) }
    // mediaLoaded starts false for each url, and the load effect also resets it, so the gating
    // effect never sees a stale true.
    var mediaLoaded by remember(url) { mutableStateOf(false) }
    var errorMessage by remember { mutableStateOf<String?>(null) }

    LaunchedEffect(url, subtitleUrl) {
        mediaLoaded = false
        playbackStarted = false
        errorMessage = null
        // A null url returns with every flag reset. mediaLoaded stays false, so the gating effect
        // never calls play.
        val target = url ?: return@LaunchedEffect
        // The manager tunes the url with subtitleUrl (the fallback stream) as its second attempt.
        manager.play(target, subtitleUrl, false, true, 0L)
        mediaLoaded = true
    }

    // Restarts whenever either flag changes, so play is called by whichever of load or attach
    // finishes last. playbackStarted prevents a second play for the same load.
    LaunchedEffect(url, subtitleUrl, surfaceAttached, mediaLoaded) {
        if (surfaceAttached && mediaLoaded && !playbackStarted) {
            manager.player.play()
            playbackStarted = true
        }
    }

    DisposableEffect(player) {
        val listener = object : Player.Listener {
            // playbackStarted is cleared on error, so after the next load the gating effect calls
            // play again.
            override fun onPlayerError(error: PlaybackException) {
                errorMessage = playbackErrorMessage(error)
                playbackStarted = false
            }
        }
        player.addListener(listener)
        onDispose { player.removeListener(listener) }
    }

    Box(modifier = modifier) {
        AndroidView(
            factory = { context ->
                PlayerView(context).apply {
                    useController = false
                    contentDescription = title
                    // The cancellation ref is created per view and passed unchanged through every
                    // retry frame of attachPlayerSurface.
                    val cancelled = Ref.BooleanRef()
                    // Posting defers the attach until the new view has gone through attach and
                    // layout. The factory runs only once, so the current url values are read
                    // through rememberUpdatedState to avoid stale captures.
                    post {
                        if (currentUrl != null || currentSubtitleUrl != null) {
                            // fullscreen is false, so while a full-screen view owns the player
                            // this preview only records itself as primary and shows nothing.
                            attachPlayerSurface(cancelled, this, {}, manager, false) {
                                surfaceAttached = true
                                // If playback had already started, for example when the view is
                                // recreated, play is called again right after attaching.
                                if (playbackStarted) manager.player.play()
                            }
                        }
                    }
                }
            },
            modifier = Modifier.fillMaxSize().focusProperties { canFocus = false },
            onReset = null,
            onRelease = manager::detachView,
            update = { view -> view.contentDescription = title },
        )
        val message = errorMessage
        if (message != null) {
            Column(
                modifier = Modifier.align(Alignment.Center),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(message, color = Color(0xFFC8C8C8), fontWeight = FontWeight.SemiBold)
                Spacer(Modifier.height(8.dp))
                Text(
                    "Press OK on the channel to retry",
                    color = Color(0xFF8D8D8D),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}

/**
 * Full-screen player for VOD and live content. Most state is remembered per url, so a new url
 * resets the overlays, track lists, indices and labels. Player events fill the audio and subtitle
 * option lists, the codec and resolution labels and the error message. All keys go through
 * handleKey on the focusable root box, and the overlays only draw state. Progress is reported
 * every 10 s during VOD, on pause, on error, and once on exit or dispose.
 */
@Composable
fun PlayerScreen(
    url: String,
    subtitleUrl: String?,
    title: String?,
    item: CatalogItem?,
    forceZoom: Boolean,
    isLive: Boolean,
    retainPlayer: Boolean,
    startPositionMs: Long,
    onProgress: (Long, Long) -> Unit,
    liveChannels: List<CatalogItem>,
    liveChannelsByGroup: Map<String, List<CatalogItem>>,
    selectLiveChannel: (CatalogItem) -> Unit,
    switchLiveChannel: (Int) -> Unit,
    apiSubtitleResults: List<SubtitleResult>,
    subtitleSearching: Boolean,
    subtitleSearchMessage: String?,
    downloadedSubtitle: DownloadedSubtitle?,
    searchSubtitles: () -> Unit,
    downloadSubtitle: (SubtitleResult) -> Unit,
    clearSubtitleSelection: () -> Unit,
    onFullscreenSurfaceAttached: () -> Unit,
    onBack: () -> Unit,
) {
    MobileWindow152.player(currentComposer)
    // The same shared player as PreviewPlayer. Calls on player and on manager.player reach the
    // same object.
    val manager = LocalPlayerManager.current()
    val language = Translations.getLanguageLocal().current
    val player = manager.player
    val view = LocalView.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Long-running effects and the lifecycle observer call the latest onProgress through this,
    // without restarting when the caller passes a new lambda.
    val currentOnProgress by rememberUpdatedState(onProgress)
    val focusRequester = remember { FocusRequester() }
    val zoomFocusRequester = remember { FocusRequester() }
    val isVod = !isLive

    // Controls start visible for VOD and hidden for live.
    var controlsVisible by remember(url) { mutableStateOf(isVod) }
    var seekStreak by remember(url) { mutableIntStateOf(0) }
    var audioMenuIndex by remember(url) { mutableIntStateOf(0) }
    var audioPanelOpen by remember(url) { mutableStateOf(false) }
    // Both the cursor of the audio panel and the index of the selected track. Every track change
    // resets it to the track the player reports as selected.
    val selectedAudio = remember(url) { mutableIntStateOf(0) }
    var subtitlePanelOpen by remember(url) { mutableStateOf(false) }
    var stylePanelOpen by remember(url) { mutableStateOf(false) }
    var subtitleFocusRow by remember(url) { mutableIntStateOf(0) }
    var subtitleLanguageIndex by remember(url) { mutableIntStateOf(0) }
    var subtitleVariantIndex by remember(url) { mutableIntStateOf(0) }
    var styleFocusRow by remember(url) { mutableIntStateOf(0) }
    // Defaults: size 1 (Medium), font 0 (Sans), colour 1 (Yellow), edge 1 (Black box).
    val subtitleSize = remember(url) { mutableIntStateOf(1) }
    val subtitleFont = remember(url) { mutableIntStateOf(0) }
    val subtitleColor = remember(url) { mutableIntStateOf(1) }
    val subtitleEdge = remember(url) { mutableIntStateOf(1) }
    // The downloaded subtitle now in use. Besides marking it active, it keeps the position polling
    // loop running while the controls are hidden.
    val activeSubtitle = remember(url) { mutableStateOf<DownloadedSubtitle?>(null) }
    var positionMs by remember(url) { mutableLongStateOf(0L) }
    var durationMs by remember(url) { mutableLongStateOf(0L) }
    var playing by remember(url) { mutableStateOf(true) }
    // 0 is the play/pause and seek control, and 1 onward are the buttons. PlaybackControls gets
    // this value minus one, with 0 becoming null.
    var focusedControl by remember(url) { mutableIntStateOf(0) }
    // Always starts with the "Off" entry. updateTrackOptions rebuilds the list with "Off" first
    // every time tracks change.
    val subtitleOptions = remember(url) { mutableStateOf(listOf(SubtitleOption("Off"))) }
    val audioTracks = remember(url) { mutableStateOf<List<AudioTrackOption>>(emptyList()) }
    // The audio button and panel exist only with two or more tracks. A single track leaves nothing
    // to choose.
    val hasMultipleAudio = audioTracks.value.size > 1

    // The language row: "Off" plus each distinct label after it, in order of first appearance.
    // Options [Off, English (embedded), English (remote), French] give [Off, English, French].
    val subtitleLabels = remember(subtitleOptions.value) {
        listOf("Off") + subtitleOptions.value.drop(1).map { it.label }.distinct()
    }
    // The variant row lists every option that shares the chosen label. "Off", or an index past the
    // end, gives an empty list, which the confirm key treats as turning subtitles off.
    val variants = subtitleLabels.getOrNull(subtitleLanguageIndex)
        ?.takeUnless { it == "Off" }
        ?.let { label -> subtitleOptions.value.filter { it.label == label } }
        ?: emptyList()

    // VOD starts out buffering so the spinner shows before the first state change. Live starts
    // false and never shows it anyway.
    var buffering by remember(url, isVod) { mutableStateOf(isVod) }
    var playbackStarted by remember(url) { mutableStateOf(false) }
    // Not keyed by url. The PlayerView, and with it the attached surface, survives a change of
    // url, so a new channel can start as soon as its media is loaded.
    var surfaceAttached by remember { mutableStateOf(false) }
    var mediaLoaded by remember(url) { mutableStateOf(false) }
    // A non-null value puts the screen into error mode. The error card shows, the spinner hides,
    // and only OK (retry) and back are handled.
    val errorMessage = remember(url) { mutableStateOf<String?>(null) }
    var liveBrowserOpen by remember(url) { mutableStateOf(false) }
    val categoriesVisible = remember(url) { mutableStateOf(false) }
    val resolution = remember(url) { mutableStateOf("---") }
    val codec = remember(url) { mutableStateOf("---") }
    var infoVisible by remember(url) { mutableStateOf(false) }
    // A forced zoom starts in ZOOM and hides the zoom button. Otherwise the screen starts in FIT.
    val resizeModeIndex = remember(url) { mutableIntStateOf(if (forceZoom) 2 else 0) }
    val resizeMode = when (resizeModeIndex.intValue) {
        0 -> AspectRatioFrameLayout.RESIZE_MODE_FIT
        1 -> AspectRatioFrameLayout.RESIZE_MODE_FILL
        else -> AspectRatioFrameLayout.RESIZE_MODE_ZOOM
    }
    // Subtitle text size as a fraction of the view height. Small is 0.042, Large is 0.066, and
    // Medium, or any other value, is 0.053.
    val subtitleFraction = remember(subtitleSize.intValue) {
        when (subtitleSize.intValue) {
            0 -> 0.042f
            2 -> 0.066f
            else -> 0.053f
        }
    }
    // The caption style is rebuilt only when one of its three inputs changes, not on every
    // recomposition.
    val captionStyle = remember(subtitleFont.intValue, subtitleColor.intValue, subtitleEdge.intValue) {
        subtitleCaptionStyle(subtitleFont.intValue, subtitleColor.intValue, subtitleEdge.intValue)
    }

    // Groups keep the key order of liveChannelsByGroup, and channelCounts is kept index-aligned
    // with that order for clampLiveBrowserState.
    val groups = remember(liveChannelsByGroup) { liveChannelsByGroup.keys.toList() }
    val channelCounts = remember(liveChannelsByGroup, groups) {
        groups.map { (liveChannelsByGroup[it] ?: emptyList()).size }
    }
    val currentChannelId = item?.id
    // The browser's group cursor is reset from the playing channel only when the channel id or the
    // group list changes. Browsing in between moves it freely.
    val groupIndex = remember(currentChannelId, groups) {
        // A blank group name is looked up as "Other". A channel whose group is missing from the
        // map starts on group 0, and with no groups at all the index is -1.
        val group = item?.group?.let { if (it.isBlank()) "Other" else it }
        var index = groups.indexOf(group)
        if (index < 0) {
            index = if (groups.isEmpty()) -1 else 0
        }
        mutableIntStateOf(index)
    }
    // The channel list shown in the browser always follows the group cursor, not the group of the
    // playing channel.
    val groupChannels = remember(liveChannelsByGroup, groups, groupIndex.intValue) {
        liveChannelsByGroup[groups.getOrNull(groupIndex.intValue)] ?: emptyList()
    }
    // The cursor starts on the playing channel when it is in this group, otherwise on the first
    // channel, and at -1 for an empty group.
    val channelIndex = remember(currentChannelId, groupIndex.intValue, groupChannels) {
        val index = groupChannels.indexOfFirst { it.id == currentChannelId }
        mutableIntStateOf(if (index >= 0) index else if (groupChannels.isNotEmpty()) 0 else -1)
    }
    // The browser opens on the channel pane for each new url.
    val pane = remember(url) { mutableStateOf(LiveBrowserPane.Channels) }

    // Seeks from the player's live position, not the polled positionMs, and clamps at 0.
    // positionMs is set at once, so the bar moves before the next 500 ms poll. The controls are
    // shown and focus returns to play/pause, which keeps left and right acting as seek.
    val seekBy: (Long) -> Unit = { deltaMs ->
        val target = (player.currentPosition + deltaMs).coerceAtLeast(0L)
        player.seekTo(target)
        positionMs = target
        controlsVisible = true
        focusedControl = 0
    }
    // Reads isPlaying from the player itself, so the toggle is correct even if the polled playing
    // flag lags.
    val togglePlay = {
        if (player.isPlaying) player.pause() else player.play()
        controlsVisible = true
        focusedControl = 0
    }
    // Overrides the audio track type with the chosen group and track index, then closes the panel
    // with focus back on play/pause.
    val selectAudioTrack: (AudioTrackOption) -> Unit = { option ->
        player.trackSelectionParameters = player.trackSelectionParameters
            .buildUpon()
            .setOverrideForType(TrackSelectionOverride(option.trackGroup, option.trackIndex))
            .build()
        audioPanelOpen = false
        focusedControl = 0
    }
    // Starts a subtitle search and opens the panel on the language row. The controls are hidden so
    // the panel has the screen.
    val openSubtitles = {
        searchSubtitles()
        controlsVisible = false
        subtitlePanelOpen = true
        subtitleFocusRow = 0
    }
    // Guards used because saveProgress can be reached from exit, from the back handler and from
    // dispose. compareAndSet makes sure progress is reported and the player stopped only once per
    // screen.
    val progressSaved = remember { AtomicBoolean(false) }
    val exiting = remember { AtomicBoolean(false) }
    val saveProgress = {
        if (progressSaved.compareAndSet(false, true)) {
            // Only VOD reports progress. The player is stopped unless the caller asked to keep it,
            // so a retained player keeps its media for the next screen.
            if (isVod) onProgress(player.currentPosition, player.duration)
            if (!retainPlayer) player.stop()
        }
    }
    // The exiting guard makes sure onBack fires once, even when both the key handler and
    // BackHandler see the same back press.
    val exit = {
        if (exiting.compareAndSet(false, true)) {
            saveProgress()
            onBack()
        }
    }
    // Reloads the same url from the start, without the VOD start position, clears the error,
    // closes the browser and plays at once without waiting for the surface flags.
    val retry = {
        errorMessage.value = null
        liveBrowserOpen = false
        buffering = isVod
        manager.play(url, subtitleUrl, true, isLive, 0L)
    }

    // Snapshot of the browser state from this composition. updateBrowser applies a transform to
    // it, clamps the result with the current group sizes and writes every field back. So every key
    // move stays in range: Down on the last channel adds one, and the clamp puts it back on the
    // last channel.
    val browserState = LiveBrowserState(
        liveBrowserOpen,
        categoriesVisible.value,
        pane.value,
        groupIndex.intValue,
        channelIndex.intValue,
    )
    val applyBrowserState: (LiveBrowserState) -> Unit = { state ->
        liveBrowserOpen = state.visible
        categoriesVisible.value = state.categoriesVisible
        pane.value = state.column
        groupIndex.intValue = state.groupIndex
        channelIndex.intValue = state.channelIndex
    }
    val updateBrowser: ((LiveBrowserState) -> LiveBrowserState) -> Unit = { transform ->
        applyBrowserState(clampLiveBrowserState(transform(browserState), channelCounts))
    }

    DisposableEffect(view) {
        // Keeps the display awake while the screen is shown, and gives the flag back when the view
        // leaves composition.
        view.keepScreenOn = true
        onDispose { view.keepScreenOn = false }
    }

    LaunchedEffect(url, subtitleUrl) {
        mediaLoaded = false
        // VOD starts at the caller's saved position and live starts at 0. mediaLoaded is cleared
        // first, so the start effect waits for this new item. The manager tunes url with
        // subtitleUrl (the fallback stream) as its second attempt.
        manager.play(url, subtitleUrl, false, isLive, startPositionMs)
        mediaLoaded = true
    }

    LaunchedEffect(url, subtitleUrl, surfaceAttached, mediaLoaded) {
        if (surfaceAttached && mediaLoaded) {
            // Sets playWhenReady rather than calling play, so playback begins when the player is
            // ready. playbackStarted is set here whether or not audio has actually begun.
            manager.player.playWhenReady = true
            playbackStarted = true
        }
    }

    LaunchedEffect(url) {
        if (!isVod) {
            // Live channels show the info header for 4 seconds on each new url. VOD never shows
            // it.
            infoVisible = true
            delay(4_000)
            infoVisible = false
        }
    }

    LaunchedEffect(player, url, isVod, controlsVisible, activeSubtitle.value) {
        // Polls position and duration every 500 ms, but only for VOD while the controls or an
        // active subtitle need them. The loop ends when neither does and restarts when one of its
        // keys changes. A duration reported as unknown becomes 0, which the bar treats as empty.
        while (isVod && (controlsVisible || activeSubtitle.value != null)) {
            positionMs = player.currentPosition
            durationMs = player.duration.coerceAtLeast(0L)
            delay(500)
        }
    }

    LaunchedEffect(player, url, isVod) {
        // Reports VOD progress every 10 s for as long as the effect lives. Live never reports.
        while (isVod) {
            delay(10_000)
            currentOnProgress(player.currentPosition, player.duration)
        }
    }

    DisposableEffect(lifecycleOwner, player, isVod, view, focusRequester) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                // Going to the background reports VOD progress and pauses. Nothing resumes
                // playback automatically on return.
                Lifecycle.Event.ON_PAUSE -> {
                    if (isVod) currentOnProgress(player.currentPosition, player.duration)
                    player.pause()
                }
                // Focus is requested again on resume so keys reach the handler. runCatching
                // absorbs the failure when the requester is not attached yet.
                Lifecycle.Event.ON_RESUME -> runCatching { focusRequester.requestFocus() }
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // Re-registered when the remote subtitle results or the app language change, so the next track
    // change builds the options from the latest values.
    DisposableEffect(player, url, apiSubtitleResults, language) {
        val listener = object : Player.Listener {
            override fun onTracksChanged(tracks: Tracks) {
                // Every track change rebuilds the audio and subtitle option lists and the codec
                // label from the tracks the player reports.
                updateTrackOptions(apiSubtitleResults, language, audioTracks, selectedAudio, subtitleOptions, tracks)
                updateCodecLabel(codec, tracks)
                // The text track of the active downloaded subtitle is chosen once the reloaded
                // item shows it.
                val subtitle = activeSubtitle.value
                val group = tracks.groups.firstOrNull {
                    it.type == C.TRACK_TYPE_TEXT && subtitle != null && it.getTrackFormat(0).label == subtitle.label && it.getTrackFormat(0).language == subtitle.language
                }
                if (group != null && !group.isTrackSelected(0)) {
                    player.trackSelectionParameters = player.trackSelectionParameters.buildUpon()
                        .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
                        .setOverrideForType(TrackSelectionOverride(group.mediaTrackGroup, 0))
                        .build()
                }
            }

            override fun onVideoSizeChanged(videoSize: VideoSize) {
                updateResolutionLabel(resolution, videoSize)
            }

            // The first real playback also sets playbackStarted, covering starts that did not go
            // through the start effect.
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                playing = isPlaying
                if (isPlaying) playbackStarted = true
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                // Any state other than buffering, including ready, ended and idle, hides the
                // spinner.
                buffering = playbackState == Player.STATE_BUFFERING
                // As PlayerErrorListener does: a stream that comes up (the manager's next attempt)
                // clears the error.
                if (playbackState == Player.STATE_READY) errorMessage.value = null
            }

            override fun onPlayerError(error: PlaybackException) {
                errorMessage.value = playbackErrorMessage(error)
                // On error the spinner hides, VOD progress is saved, and the player is stopped so
                // it does not keep retrying behind the error card.
                buffering = false
                if (isVod) currentOnProgress(player.currentPosition, player.duration)
                manager.player.stop()
            }
        }
        // The options are seeded from the current tracks before any event, as the compiled form
        // (PlayerDisposableEffect2) does, so new remote results show without a track change.
        updateTrackOptions(apiSubtitleResults, language, audioTracks, selectedAudio, subtitleOptions, player.currentTracks)
        player.addListener(listener)
        onDispose { player.removeListener(listener) }
    }

    LaunchedEffect(downloadedSubtitle?.selectionVersion) {
        // Keyed on the subtitle id, so a new download becomes active and closes the panel. A null
        // subtitle leaves the active one in place.
        if (downloadedSubtitle != null) {
            activeSubtitle.value = downloadedSubtitle
            subtitlePanelOpen = false
            // The stream reloads at its position with the file as a subtitle of the media item;
            // the manager reads subtitleSource when it tunes, after this.
            manager.reload(url)
            manager.subtitleSource = MediaItem.SubtitleConfiguration.Builder(Uri.fromFile(File(downloadedSubtitle.path)))
                .setMimeType(downloadedSubtitle.mimeType)
                .setLanguage(downloadedSubtitle.language)
                .setLabel(downloadedSubtitle.label)
                .build()
        }
    }

    LaunchedEffect(subtitleLabels, variants) {
        // Lists can shrink when tracks or search results change, so both indices are clamped back
        // into range. An empty variant list moves focus back to the language row, since the
        // variant row would have nothing to focus.
        subtitleLanguageIndex = subtitleLanguageIndex.coerceIn(0, (subtitleLabels.size - 1).coerceAtLeast(0))
        subtitleVariantIndex = subtitleVariantIndex.coerceIn(0, (variants.size - 1).coerceAtLeast(0))
        if (variants.isEmpty()) subtitleFocusRow = 0
    }

    LaunchedEffect(audioTracks.value) {
        audioMenuIndex = selectedAudio.intValue
        // After a track change the panel cursor starts on the selected track again, and the panel
        // closes if only one track is left.
        if (audioPanelOpen && !hasMultipleAudio) audioPanelOpen = false
    }

    // Re-clamps the browser whenever the group set or group sizes change, so the indices never
    // point past the new lists.
    LaunchedEffect(groups, channelCounts) {
        applyBrowserState(clampLiveBrowserState(browserState, channelCounts))
    }

    LaunchedEffect(controlsVisible, focusedControl, audioPanelOpen, subtitlePanelOpen, stylePanelOpen) {
        if (controlsVisible && !audioPanelOpen && !subtitlePanelOpen && !stylePanelOpen) {
            // Hides the controls 5 s after they were shown or after focus last moved, and never
            // while a panel is open. Any change to a key restarts the timer.
            delay(5_000)
            controlsVisible = false
        }
    }

    // System back runs the same exit as the back key. The exiting guard makes sure it runs once.
    BackHandler(onBack = exit)

    DisposableEffect(manager, retainPlayer, isVod) {
        onDispose { saveProgress() }
    }

    // All buttons are non-focusable, so focus is put back on the root box whenever an overlay or
    // the error state changes. runCatching absorbs the failure before the requester is attached.
    LaunchedEffect(url, liveBrowserOpen, errorMessage.value, audioPanelOpen, subtitlePanelOpen, stylePanelOpen) {
        runCatching { focusRequester.requestFocus() }
    }

    // Handles key-down only. State is checked in a fixed priority, so the topmost overlay takes
    // every key. Returning false leaves unhandled keys, such as volume, to the system.
    val handleKey: (KeyEvent) -> Boolean = handler@{ event ->
        if (event.type != KeyEventType.KeyDown) return@handler false
        val key = event.key
        val confirm = key == Key.DirectionCenter || key == Key.Enter
        val back = key == Key.Back || key == Key.Escape
        when {
            // In error mode only OK (retry) and back (exit) are handled, and every other key
            // passes through.
            errorMessage.value != null -> when {
                confirm -> {
                    retry()
                    true
                }
                back -> {
                    exit()
                    true
                }
                else -> false
            }
            liveBrowserOpen -> {
                when {
                    back -> updateBrowser { it.copy(visible = false) }
                    key == Key.DirectionUp || key == Key.DirectionDown -> {
                        val delta = if (key == Key.DirectionUp) -1 else 1
                        updateBrowser {
                            if (it.column == LiveBrowserPane.Categories) {
                                // Changing the group moves the channel cursor to the top. The
                                // clamp then sets it to -1 when the new group is empty.
                                it.copy(groupIndex = it.groupIndex + delta, channelIndex = 0)
                            } else {
                                it.copy(channelIndex = it.channelIndex + delta)
                            }
                        }
                    }
                    key == Key.DirectionLeft ->
                        updateBrowser { it.copy(categoriesVisible = true, column = LiveBrowserPane.Categories) }
                    key == Key.DirectionRight -> updateBrowser { it.copy(column = LiveBrowserPane.Channels) }
                    // Reads the pane from state rather than the snapshot. OK on a category moves
                    // into its channels, and OK on a channel plays it and closes the browser. An
                    // invalid channel index only closes it.
                    confirm -> if (pane.value == LiveBrowserPane.Categories) {
                        updateBrowser { it.copy(column = LiveBrowserPane.Channels) }
                    } else {
                        groupChannels.getOrNull(channelIndex.intValue)?.let { selectLiveChannel(it) }
                        liveBrowserOpen = false
                    }
                    else -> return@handler false
                }
                true
            }
            audioPanelOpen -> {
                // Up and Down move only the highlight, clamped to the track list. The track
                // actually changes only on OK.
                val lastAudio = (audioTracks.value.size - 1).coerceAtLeast(0)
                when {
                    back -> audioPanelOpen = false
                    key == Key.DirectionUp ->
                        selectedAudio.intValue = (selectedAudio.intValue - 1).coerceIn(0, lastAudio)
                    key == Key.DirectionDown ->
                        selectedAudio.intValue = (selectedAudio.intValue + 1).coerceIn(0, lastAudio)
                    confirm -> audioTracks.value.getOrNull(selectedAudio.intValue)?.let(selectAudioTrack)
                    else -> return@handler false
                }
                true
            }
            subtitlePanelOpen -> {
                when {
                    back -> subtitlePanelOpen = false
                    // Up always returns to the language row. Down reaches the variant row only
                    // when the chosen language has variants.
                    key == Key.DirectionUp -> subtitleFocusRow = 0
                    key == Key.DirectionDown -> if (variants.isNotEmpty()) subtitleFocusRow = 1
                    key == Key.DirectionLeft || key == Key.DirectionRight -> {
                        val delta = if (key == Key.DirectionLeft) -1 else 1
                        if (subtitleFocusRow == 0) {
                            // Moving along the language row resets the variant to the first one,
                            // because the old index belongs to a different language's list.
                            subtitleLanguageIndex = (subtitleLanguageIndex + delta)
                                .coerceIn(0, (subtitleLabels.size - 1).coerceAtLeast(0))
                            subtitleVariantIndex = 0
                        } else {
                            subtitleVariantIndex = (subtitleVariantIndex + delta)
                                .coerceIn(0, (variants.size - 1).coerceAtLeast(0))
                        }
                    }
                    confirm -> {
                        val option = variants.getOrNull(subtitleVariantIndex)
                        // No variant, meaning "Off" is chosen, clears the caller's selection and
                        // the active subtitle.
                        if (option == null) {
                            clearSubtitleSelection()
                            activeSubtitle.value = null
                            manager.clearSubtitles()
                        } else {
                            // A remote option starts a download, and the downloadedSubtitle effect
                            // makes it active once it arrives. An embedded option re-enables the
                            // text track type and selects its track.
                            option.apiResult?.let(downloadSubtitle)
                            val group = option.trackGroup
                            val index = option.trackIndex
                            if (group != null && index != null) {
                                player.trackSelectionParameters = player.trackSelectionParameters
                                    .buildUpon()
                                    .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
                                    .setOverrideForType(TrackSelectionOverride(group, index))
                                    .build()
                            }
                        }
                        // The panel closes on every OK, whether subtitles were turned off,
                        // downloaded or switched to an embedded track.
                        subtitlePanelOpen = false
                    }
                    else -> return@handler false
                }
                true
            }
            stylePanelOpen -> {
                when {
                    back -> stylePanelOpen = false
                    // Up and Down move between the four style rows and stop at the first and last.
                    key == Key.DirectionUp -> styleFocusRow = (styleFocusRow - 1).coerceAtLeast(0)
                    key == Key.DirectionDown -> styleFocusRow = (styleFocusRow + 1).coerceAtMost(3)
                    key == Key.DirectionLeft || key == Key.DirectionRight -> {
                        val delta = if (key == Key.DirectionLeft) -1 else 1
                        when (styleFocusRow) {
                            // Left and Right cycle the focused setting with wrap-around: Left on
                            // size 0 gives (-1).mod(3) = 2, which is Large. Edge cycles through 3
                            // states, and font and colour through their list sizes.
                            0 -> subtitleSize.intValue = (subtitleSize.intValue + delta).mod(3)
                            1 -> subtitleFont.intValue = (subtitleFont.intValue + delta).mod(SubtitleFonts.size)
                            2 -> subtitleColor.intValue = (subtitleColor.intValue + delta).mod(SubtitleColors.size)
                            else -> subtitleEdge.intValue = (subtitleEdge.intValue + delta).mod(3)
                        }
                    }
                    else -> return@handler false
                }
                true
            }
            isVod -> {
                // With the controls hidden, back exits and any other key only shows the controls.
                // The key is consumed, so the first press never seeks or toggles.
                if (!controlsVisible) {
                    if (back) exit() else controlsVisible = true
                    return@handler true
                }
                // Play/pause, an audio button when there are several tracks, Subtitle and
                // Settings.
                val controlCount = if (hasMultipleAudio) 4 else 3
                when {
                    back -> controlsVisible = false
                    key == Key.MediaPlayPause -> togglePlay()
                    // Left and Right seek 10 s only while play/pause holds focus. On the buttons
                    // they move focus instead.
                    key == Key.DirectionLeft && focusedControl == 0 -> {
                        seekStreak++
                        seekBy(-10_000L)
                    }
                    key == Key.DirectionRight && focusedControl == 0 -> {
                        seekStreak++
                        seekBy(10_000L)
                    }
                    // Down walks through the buttons and Up always jumps back to play/pause. Left
                    // stops at the first button, so only Up reaches play/pause.
                    key == Key.DirectionDown -> focusedControl = (focusedControl + 1).coerceAtMost(controlCount - 1)
                    key == Key.DirectionUp -> focusedControl = 0
                    key == Key.DirectionLeft -> focusedControl = (focusedControl - 1).coerceAtLeast(1)
                    key == Key.DirectionRight -> focusedControl = (focusedControl + 1).coerceAtMost(controlCount - 1)
                    // The last control is always Settings. With audio, 1 opens the audio panel and
                    // 2 opens subtitles. Without it, controlCount is 3, 1 opens subtitles and 2
                    // opens Settings.
                    confirm -> when {
                        focusedControl == 0 -> togglePlay()
                        hasMultipleAudio && focusedControl == 1 -> {
                            controlsVisible = false
                            audioPanelOpen = true
                        }
                        focusedControl == controlCount - 1 -> {
                            controlsVisible = false
                            stylePanelOpen = true
                        }
                        else -> openSubtitles()
                    }
                    else -> return@handler false
                }
                true
            }
            else -> {
                // Live playback with no overlay: Up and Down (or the channel keys) switch channel
                // through the caller, and OK opens the browser.
                when {
                    back -> exit()
                    key == Key.DirectionUp || key == Key.ChannelUp -> switchLiveChannel(-1)
                    key == Key.DirectionDown || key == Key.ChannelDown -> switchLiveChannel(1)
                    confirm -> updateBrowser { it.copy(visible = true) }
                    else -> return@handler false
                }
                true
            }
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .focusRequester(focusRequester)
            .onKeyEvent(handleKey)
            .pointerInput(isVod, liveBrowserOpen) {
                // A tap toggles the browser on live streams only. The gesture block is keyed on
                // liveBrowserOpen, so it reads the current value.
                detectTapGestures(
                    onTap = {
                        if (!isVod) updateBrowser { state -> state.copy(visible = !liveBrowserOpen) }
                    },
                )
            }
            // Right, which live playback leaves unused, moves focus to the zoom button while it shows.
            .focusProperties { canFocus = true; if (isLive && !forceZoom && !liveBrowserOpen) right = zoomFocusRequester }
            .focusable(),
    ) {
        AndroidView(
            factory = { context ->
                PlayerView(context).apply {
                    useController = false
                    this.resizeMode = resizeMode
                    contentDescription = title
                    isFocusable = false
                    val cancelled = Ref.BooleanRef()
                    post {
                        // Attaches as the full-screen view, taking the player from the preview.
                        // The callback opens the start gate and tells the caller the surface is
                        // ready.
                        attachPlayerSurface(cancelled, this, {}, manager, true) {
                            surfaceAttached = true
                            onFullscreenSurfaceAttached()
                        }
                    }
                }
            },
            modifier = Modifier.fillMaxSize().focusProperties { canFocus = false },
            onReset = null,
            onRelease = manager::detachView,
            update = { playerView ->
                playerView.resizeMode = resizeMode
                playerView.contentDescription = title
                playerView.subtitleView?.apply {
                    // Runs on every update, so the style panel's size and caption style reach the
                    // subtitle view at once. A PlayerView without a subtitle view skips this.
                    setFractionalTextSize(subtitleFraction)
                    setStyle(captionStyle)
                }
            },
        )
        // The spinner covers VOD buffering only, and never sits over the error card.
        if (shouldShowBuffering(isLive, buffering, errorMessage.value != null)) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center).size(40.dp),
                color = AccentRed,
                strokeWidth = 3.dp,
            )
        }
        if (activeSubtitle.value != null) {
            positionMs
            probeMiddleEntry(emptyList())
        }
        // Live streams never show these controls, even if controlsVisible is set.
        AnimatedVisibility(
            visible = controlsVisible && !isLive,
            modifier = Modifier.fillMaxSize(),
            enter = fadeIn(tween(220)),
            exit = fadeOut(tween(280)),
        ) {
            // The screen's focusedControl 0 (play/pause) becomes null here, and button indices
            // move down by one to match the numbering in PlaybackControls.
            PlaybackControls(
                title = title.orEmpty(),
                positionMs = positionMs,
                durationMs = durationMs,
                playing = playing,
                focusedControl = if (focusedControl > 0) focusedControl - 1 else null,
                hasAudioTracks = hasMultipleAudio,
                onAudio = {
                    controlsVisible = false
                    audioPanelOpen = true
                },
                onSubtitle = openSubtitles,
                onSettings = {
                    controlsVisible = false
                    stylePanelOpen = true
                },
                modifier = Modifier.fillMaxSize(),
            )
        }
        AnimatedVisibility(
            visible = audioPanelOpen,
            modifier = Modifier.align(Alignment.Center),
            enter = fadeIn(tween(220)),
            exit = fadeOut(tween(220)),
        ) {
            // Clicks take the same path as OK, so the track override and closing the panel happen
            // in one place.
            AudioTrackPanel(
                labels = audioTracks.value.map { it.label },
                selectedIndex = selectedAudio.intValue,
                onSelect = { index -> audioTracks.value.getOrNull(index)?.let(selectAudioTrack) },
            )
        }
        AnimatedVisibility(
            visible = subtitlePanelOpen,
            modifier = Modifier.align(Alignment.Center),
            enter = fadeIn(tween(220)),
            exit = fadeOut(tween(220)),
        ) {
            // The indices here are the ones handleKey clamps and moves. The panel only draws them.
            SubtitlePanel(
                subtitleLabels,
                subtitleLanguageIndex,
                variants,
                subtitleVariantIndex,
                subtitleFocusRow,
                subtitleSearching,
                subtitleSearchMessage,
            )
        }
        AnimatedVisibility(
            visible = stylePanelOpen,
            modifier = Modifier.align(Alignment.Center),
            enter = fadeIn(tween(220)),
            exit = fadeOut(tween(220)),
        ) {
            SubtitleStylePanel(
                subtitleSize.intValue,
                subtitleFont.intValue,
                subtitleColor.intValue,
                subtitleEdge.intValue,
                styleFocusRow,
            )
        }
        if (liveBrowserOpen && isLive) {
            // Shown only for live streams. Clicking a group opens its channels with the first one
            // under the cursor, or -1 when the group is empty, and hides the category column.
            LiveChannelBrowser(
                groups = groups,
                channels = groupChannels,
                groupIndex = groupIndex.intValue,
                channelIndex = channelIndex.intValue,
                pane = pane.value,
                categoriesVisible = categoriesVisible.value,
                currentChannelId = currentChannelId,
                onGroupSelected = { index ->
                    groupIndex.intValue = index
                    channelIndex.intValue = if ((channelCounts.getOrNull(index) ?: 0) > 0) 0 else -1
                    pane.value = LiveBrowserPane.Channels
                    categoriesVisible.value = false
                },
                onChannelSelected = { index ->
                    groupChannels.getOrNull(index)?.let { channel ->
                        channelIndex.intValue = index
                        // Playing a channel closes the browser. The playing channel then changes,
                        // which resets the group and channel cursors from it.
                        selectLiveChannel(channel)
                        liveBrowserOpen = false
                    }
                },
                modifier = Modifier.align(Alignment.CenterStart),
            )
        }
        if (isLive && !forceZoom && !liveBrowserOpen) {
            // Shown for live streams only, unless zoom is forced or the browser is open. Each
            // click cycles FIT → FILL → ZOOM → FIT.
            ZoomButton(
                resizeModeIndex.intValue,
                { resizeModeIndex.intValue = (resizeModeIndex.intValue + 1) % 3 },
                Modifier.align(Alignment.BottomEnd).padding(end = 18.dp, bottom = 16.dp)
                    .focusRequester(zoomFocusRequester).focusProperties { left = focusRequester },
            )
        }
        // The info header shows for live streams only, for the 4-second window after a new url,
        // and stays hidden while the browser is open.
        AnimatedVisibility(
            visible = isLive && infoVisible && !liveBrowserOpen,
            modifier = Modifier.align(Alignment.BottomCenter),
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            PlayerHeader(
                title.orEmpty(),
                item?.logo,
                resolution.value,
                codec.value,
                Modifier.fillMaxWidth(),
            )
        }
        val message = errorMessage.value
        // The error card is drawn last, so it sits above every other overlay.
        if (message != null) {
            Surface(
                modifier = Modifier
                    .align(Alignment.Center)
                    .fillMaxWidth(0.88f)
                    .widthIn(max = 520.dp)
                    .border(1.dp, OutlineGray, RoundedCornerShape(10.dp)),
                shape = RoundedCornerShape(10.dp),
                color = ErrorCardColor,
            ) {
                Text(message, modifier = Modifier.padding(24.dp), color = Color.White)
            }
        }
    }
}

/**
 * Joins the video and audio codec labels with "/". Either one may be missing, and with neither the
 * label shows "---".
 */
private fun updateCodecLabel(codec: MutableState<String>, tracks: Tracks) {
    val video = selectedFormat(tracks, C.TRACK_TYPE_VIDEO)
    val videoCodec = if (video != null) videoCodecLabel(video) else null
    val audio = selectedFormat(tracks, C.TRACK_TYPE_AUDIO)
    val label = listOfNotNull(videoCodec, if (audio != null) audioCodecLabel(audio) else null).joinToString("/")
    codec.value = if (label.isBlank()) "---" else label
}

/** The format of the first selected track of the given type, or null when none is selected. */
private fun selectedFormat(tracks: Tracks, trackType: Int): Format? = tracks.groups
    .filter { it.type == trackType }
    .firstNotNullOfOrNull { group -> (0 until group.length).firstOrNull(group::isTrackSelected)?.let(group::getTrackFormat) }

/** Names the codec by the sample MIME type: "video/avc" gives "H264", "video/hevc" gives "H265". */
private fun videoCodecLabel(format: Format): String? = when (val mimeType = format.sampleMimeType) {
    "video/avc" -> "H264"
    "video/hevc" -> "H265"
    else -> mimeType?.substringAfter('/')?.uppercase(Locale.ENGLISH)
}

/** "audio/mp4a-latm" gives "AAC"; other types give their upper-cased subtype, such as "AC3". */
private fun audioCodecLabel(format: Format): String? =
    if (format.sampleMimeType == "audio/mp4a-latm") "AAC" else format.sampleMimeType?.substringAfter('/')?.uppercase(Locale.ENGLISH)

/**
 * Shows "width × height" with the multiplication sign, for example "1920 × 1080". A zero or
 * negative dimension shows "---".
 */
private fun updateResolutionLabel(resolution: MutableState<String>, videoSize: VideoSize) {
    val width = videoSize.width
    resolution.value = if (width > 0 && videoSize.height > 0) {
        "$width \u00d7 ${videoSize.height}"
    } else {
        "---"
    }
}

/**
 * Picks the most useful name in order. First comes the language name, then the stream's own label
 * unless it is blank or generic. "Audio 2" and "audio track 3" count as generic: the whole label
 * must match, and case is ignored. Last comes a numbered name with detail taken from the channel
 * count, or else from the MIME subtype. Example: 6 channels gives "Audio track 1 (5.1 audio)", and
 * an unknown count with "audio/mp4a-latm" gives "Audio track 1 (MP4A-LATM audio)".
 */
fun audioTrackLabel(format: Format, number: Int, language: Language): String {
    format.language?.let { languageDisplayName(it, language) }?.let { return it }
    format.label?.trim()
        ?.takeUnless { Regex("(?i)audio(?: track)?\\s*\\d+").matches(it) }
        ?.takeUnless { it.isBlank() }
        ?.let { return it }
    val detail = when (format.channelCount) {
        1 -> "Mono"
        2 -> "Stereo"
        6 -> "5.1 audio"
        8 -> "7.1 audio"
        else -> null
    } ?: format.sampleMimeType?.let { it.substringAfter('/').uppercase(Locale.ENGLISH) + " audio" }
    return if (detail == null) "Audio track $number" else "Audio track $number ($detail)"
}

/**
 * Rebuilds both option lists from the player's current tracks. Audio options keep their group and
 * index for the override. Subtitle options come from embedded text tracks followed by the remote
 * search results, with "Off" always first.
 */
private fun updateTrackOptions(
    apiSubtitleResults: List<SubtitleResult>,
    language: Language,
    audioTracks: MutableState<List<AudioTrackOption>>,
    selectedAudio: MutableIntState,
    subtitleOptions: MutableState<List<SubtitleOption>>,
    tracks: Tracks,
) {
    // Audio numbering is 1-based and runs across all audio groups. Numbers are given out before
    // duplicates are removed.
    var audioNumber = 0
    audioTracks.value = tracks.groups
        .filter { it.mediaTrackGroup.type == C.TRACK_TYPE_AUDIO }
        .flatMap { group ->
            (0 until group.length).map { index ->
                val format = group.getTrackFormat(index)
                audioNumber++
                AudioTrackOption(
                    audioTrackLabel(format, audioNumber, language),
                    group.mediaTrackGroup,
                    index,
                    group.isTrackSelected(index),
                )
            }
        }
        .distinctBy { Pair(it.trackGroup.id, it.trackIndex) }
    // The track the player marks as selected becomes the cursor. With none marked, the cursor
    // starts at 0.
    val selected = audioTracks.value.indexOfFirst { it.selected }
    selectedAudio.intValue = if (selected < 0) 0 else selected

    // Embedded text tracks the device cannot play are left out. A track is labelled by language
    // name, then the uppercased code, then its own label, then "Subtitle N", where N is the
    // 1-based index within its group.
    val embedded = tracks.groups
        .filter { it.mediaTrackGroup.type == C.TRACK_TYPE_TEXT }
        .flatMap { group ->
            (0 until group.length).mapNotNull { index ->
                if (!group.isTrackSupported(index)) {
                    null
                } else {
                    val format = group.getTrackFormat(index)
                    val code = format.language
                    val label = if (code != null) {
                        languageDisplayName(code, language) ?: code.uppercase(Locale.ENGLISH)
                    } else {
                        format.label ?: "Subtitle ${index + 1}"
                    }
                    SubtitleOption(label, group.mediaTrackGroup, index)
                }
            }
        }
        .distinctBy { Pair(Pair(it.label, it.trackGroup?.id), it.trackIndex) }
    // Remote results carry the search result but no group or index, which is how the subtitle
    // confirm key tells a download from an embedded track.
    val remote = apiSubtitleResults.map { result ->
        val code = result.language
        SubtitleOption(
            languageDisplayName(code, language) ?: code.uppercase(Locale.ENGLISH),
            apiResult = result,
        )
    }
    // This order fixes the language row: labels appear in order of first occurrence, so embedded
    // languages come before languages that are only remote.
    subtitleOptions.value = listOf(SubtitleOption("Off")) + embedded + remote
}
