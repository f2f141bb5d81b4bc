/*
 * Graphics-layer block that passes the stored alpha to the layer's e and f calls; kind picks a
 * branch, but both branches make identical calls.
 */
package tv.fenmelio.android

import j0.H_2

private class GraphicsLayerAlpha(
    private val alpha: Float,
    private val kind: Int,
) : Function1<H_2, Unit> {
    override fun invoke(graphicsLayer: H_2) {
        when (kind) {
            0 -> {
                graphicsLayer.e(alpha)
                graphicsLayer.f(alpha)
            }
            else -> {
                graphicsLayer.e(alpha)
                graphicsLayer.f(alpha)
            }
        }
    }
}
