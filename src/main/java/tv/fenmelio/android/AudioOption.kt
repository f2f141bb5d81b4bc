package tv.fenmelio.android

/** One entry in the audio track picker. */
data class AudioOption(
    val label: String,
    val trackGroup: androidx.media3.common.TrackGroup,
    val trackIndex: Int,
    val selected: Boolean,
)
