/*
 * Invoked as a function on a PlayerView, it sets the view's resize mode, content description, and
 * subtitle text size and style from its fixed fields.
 */
package tv.fenmelio.android

import androidx.media3.ui.CaptionStyleCompat
import androidx.media3.ui.PlayerView

class PlayerViewConfigurer(
    val resizeMode: Int,
    val contentDescription: String,
    val subtitleSize: Float,
    val subtitleStyle: CaptionStyleCompat,
) : (PlayerView) -> Unit {
    override fun invoke(playerView: PlayerView) {
        playerView.apply {
            this.resizeMode = this@PlayerViewConfigurer.resizeMode
            this.contentDescription = this@PlayerViewConfigurer.contentDescription
            // These safe calls skip both subtitle settings when the view has no subtitle view.
            subtitleView?.setFractionalTextSize(subtitleSize)
            subtitleView?.setStyle(subtitleStyle)
        }
    }
}
