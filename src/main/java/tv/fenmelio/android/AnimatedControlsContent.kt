/*
 * Renders playback controls as a three-argument callback. Each time it runs, it reads current
 * values from the state holders and forwards them, with title and showLabel, to
 * PlayerComposables.PlaybackControls. Three click actions are each read back with L() inside their
 * own W group. An action is rebuilt and stored with g0 only when a g() check on one of its inputs
 * is true or L() returned the Q.k_2.a marker.
 */
package tv.fenmelio.android

class AnimatedControlsContent(val title: String, val showLabel: Boolean, val onTitleChange: Q.b0_2,
    val titleState: Q.W_2, val labelState: Q.W_2, val onLabelChange: Q.b0_2, val onDismiss: () -> Any?,
    val visibleState: Q.W_2, val enterOffset: Q.c0_2, val exitOffset: Q.c0_2, val expandedState: Q.W_2,
    val widthState: Q.b0_2, val heightState: Q.b0_2) : (Any?, Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any?
    {
        val onAudioSelected = p1 as n.i_2
        val composer = p2 as Q.o_2
        (p3 as Number).toInt()

        val elapsed = enterOffset.f()
        val remaining = exitOffset.f()
        val playbackSpeed = expandedState.getValue() as Boolean
        val isLiveStream = widthState.f()

        // compactMode is widthState's value only when heightState holds 1, and null otherwise. For
        // example, width 3 gives 3 at height 1 and null at height 2.
        val compactMode = if (heightState.f() == 1) isLiveStream else null

        composer.W(1494884286)
        // The four g() results are joined with a non-short-circuit or, so every check runs and any
        // single true forces a new SearchEffect.
        val rewindChanged = composer.g(onTitleChange) or composer.g(titleState) or composer.g(labelState) or composer.g(onLabelChange)
        var rewindAction = composer.L()
        if (rewindChanged || rewindAction === Q.k_2.a) {
            rewindAction = SearchEffect(titleState, onTitleChange, labelState, onLabelChange)
            composer.g0(rewindAction)
        }
        val onRewind = rewindAction as () -> Any?
        composer.p(false)

        composer.W(1494891973)
        val dismissChanged = composer.g(onDismiss)
        var dismissAction = composer.L()
        if (dismissChanged || dismissAction === Q.k_2.a) {
            dismissAction = X4.e_2(9, onDismiss)
            composer.g0(dismissAction)
        }
        val onFastForward = dismissAction as () -> Any?
        composer.p(false)

        composer.W(1494895194)
        val seekChanged = composer.g(visibleState) or composer.g(onLabelChange)
        var seekAction = composer.L()
        if (seekChanged || seekAction === Q.k_2.a) {
            // StateToggleAction receives visibleState, onLabelChange and the literal 1. Only
            // changes to those two inputs rebuild it, independently of the other two actions.
            seekAction = StateToggleAction(visibleState, onLabelChange, 1)
            composer.g0(seekAction)
        }
        val onSeek = seekAction as () -> Any?
        composer.p(false)

        // The actions are passed in the order SearchEffect, X4.e_2 wrapper, StateToggleAction,
        // which fills the onRewind, onFastForward and onSeek positions. The layout value c_2.c is
        // fixed here rather than taken from the caller.
        PlayerComposables.PlaybackControls(
                title,
                elapsed,
                remaining,
                playbackSpeed,
                compactMode,
                showLabel,
                onRewind,
                onFastForward,
                onSeek,
                androidx.compose.foundation.layout.c_2.c,
                composer,
                805306368
            )
        return Unit
    }
}
