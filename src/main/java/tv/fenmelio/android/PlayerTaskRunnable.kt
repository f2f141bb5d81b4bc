/*
 * Runnable that carries up to six values and dispatches on variant when run. Variants 0 and 1 both
 * pass the stored player reference, view, callbacks, manager and flag to
 * PlayerComposables.attachPlayerView. Variant 2 forwards a stored load event, with its IOException
 * and cancel flag, to the listener's b.h.E.
 */
package tv.fenmelio.android

import android.util.Pair
import androidx.media3.ui.PlayerView
import java.io.IOException

class PlayerTaskRunnable : Runnable {
    val variant: Int
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?
    val fifth: Any?
    val sixth: Boolean

    /**
     * Stores loadData in fifth and the error in fourth, the reverse of the parameter order; run
     * reads them back the same way.
     */
    constructor(
        listener: J1.b0_2,
        eventParameters: Pair<*, *>,
        eventInfo: Z1.u_2,
        loadData: W1.g_2,
        error: IOException,
        wasCanceled: Boolean
    ) {
        variant = 2
        first = listener
        second = eventParameters
        third = eventInfo
        fifth = loadData
        fourth = error
        sixth = wasCanceled
    }

    /**
     * Here fourth holds the manager and fifth the finishing callback; run treats every variant
     * other than 0 and 1 as the event case, so this constructor fits only those two.
     */
    constructor(
        playerRef: kotlin.jvm.internal.q_2,
        view: PlayerView,
        onAttached: n4.a_2,
        manager: IptvPlayerManager,
        flag: Boolean,
        onFinished: n4.a_2,
        variant: Int
    ) {
        this.variant = variant
        first = playerRef
        second = view
        third = onAttached
        fourth = manager
        sixth = flag
        fifth = onFinished
    }

    override fun run() {
        when (variant) {
            0 -> {
                PlayerComposables.attachPlayerView(
                    first as kotlin.jvm.internal.q_2,
                    second as PlayerView,
                    third as n4.a_2,
                    fourth as IptvPlayerManager,
                    sixth,
                    fifth as n4.a_2
                )
                return
            }
            1 -> {
                PlayerComposables.attachPlayerView(
                    first as kotlin.jvm.internal.q_2,
                    second as PlayerView,
                    third as n4.a_2,
                    fourth as IptvPlayerManager,
                    sixth,
                    fifth as n4.a_2
                )
                return
            }
            else -> {
                val eventListener = (first as J1.b0_2).b.h
                // parameters.first becomes the Int argument and parameters.second the Z1.C_2
                // argument of E.
                val parameters = second as Pair<*, *>
                eventListener.E(
                    parameters.first as Int?,
                    parameters.second as Z1.C_2?,
                    third as Z1.u_2?,
                    fifth as W1.g_2?,
                    fourth as IOException?,
                    sixth
                )
                return
            }
        }
    }
}
