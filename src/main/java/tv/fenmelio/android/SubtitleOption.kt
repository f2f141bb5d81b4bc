/*
 * A labelled subtitle choice that may carry an embedded track group and index, or an API result.
 */
package tv.fenmelio.android

import androidx.media3.common.TrackGroup
import tv.fenmelio.android.data.SubtitleResult

data class SubtitleOption(
    val label: String,
    val trackGroup: TrackGroup? = null,
    val trackIndex: Int? = null,
    val apiResult: SubtitleResult? = null
)
