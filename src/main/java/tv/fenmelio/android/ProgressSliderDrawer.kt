/*
 * Draws a horizontal slider: a full-width track, a filled segment covering the load1 share of the
 * width, and a thumb at the end of the fill. progress scales both thumb circles. loadingState
 * thickens the track from 5 to 8 dp, switches the fill and inner dot to the accent colour, and
 * adds a translucent halo around the thumb.
 */
package tv.fenmelio.android

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

class ProgressSliderDrawer(
    @JvmField val load1: Float,
    @JvmField val loadingState: Boolean,
    @JvmField val progress: State<Float>,
) : (DrawScope) -> Unit {

    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            val midPoint = size.height / 2.0F
            val maxX = (size.width - 10.0F).coerceAtLeast(10.0F)
            // The fill end is clamped to the range 10 to width minus 10 px. For example, width 200
            // with load1 0.02 gives 4, which is raised to 10. coerceAtLeast keeps maxX at least
            // 10, so coerceIn never receives an empty range; below width 20 the thumb is pinned at
            // 10.
            val filledWidth = (size.width * load1).coerceIn(10.0F, maxX)

            val trackHeight = (if (loadingState) 8.dp else 5.dp).toPx()

            drawLine(Color(4284572001L), Offset(0.0F, midPoint), Offset(size.width, midPoint), trackHeight)

            val progressColor = AccentRed
            // When load1 is zero or less, no fill is drawn, but the thumb is still drawn at 10 px.
            if (load1 > 0.0F) {
                val fillColor = if (loadingState) progressColor else Color(4293200148L)
                drawLine(fillColor, Offset(0.0F, midPoint), Offset(filledWidth, midPoint), trackHeight)
            }

            val outerRadius = 12.dp.toPx()
            // progress scales both thumb circles. At 0.5 the white circle has a 6 dp radius and
            // the inner dot 3.5 dp.
            val thumbRadius = progress.value * outerRadius
            val trackHeightA = 7.dp.toPx()
            val trackHeightB = progress.value * trackHeightA

            val thumbCenter = Offset(filledWidth, midPoint)
            if (loadingState) {
                drawCircle(progressColor.copy(alpha = 0.35F), 8.dp.toPx() + thumbRadius, thumbCenter)
            }

            drawCircle(Color.White, thumbRadius, thumbCenter)

            val innerColor = if (loadingState) progressColor else Color(4293200148L)
            drawCircle(innerColor, trackHeightB, thumbCenter)
        }
    }
}
