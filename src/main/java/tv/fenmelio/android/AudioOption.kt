package tv.fenmelio.android

/** One entry in the audio track picker. */
data class AudioOption(
    val label: String,
    val trackGroup: B1.d0_2,
    val trackIndex: Int,
    val selected: Boolean,
)
