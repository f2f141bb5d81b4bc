package tv.fenmelio.android

import androidx.media3.common.TrackGroup

/** One entry in the audio track picker. */
data class AudioOption(
    val label: String,
    val trackGroup: TrackGroup,
    val trackIndex: Int,
    val selected: Boolean,
)
