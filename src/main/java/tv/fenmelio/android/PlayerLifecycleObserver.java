/*
 * Reacts to lifecycle events of its owner. On stop, when enabled, it reports the player's position
 * and duration to a callback held in state. On resume it posts a DelayedRunnable onto the view.
 * The two checks are independent ifs, and each event matches at most one of them.
 */
package tv.fenmelio.android;

import android.view.View;

import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.media3.common.C;
import androidx.media3.exoplayer.ExoPlayer;

import kotlin.jvm.functions.Function2;

public final class PlayerLifecycleObserver implements LifecycleEventObserver {
    public final boolean $savePositionOnStop;
    public final MutableState $positionState;
    public final DisposableEffectScope $progressState;
    public final FocusRequester $resumeAction;
    public final ExoPlayer $player;
    public final View $view;

    public PlayerLifecycleObserver(boolean savePositionOnStop, ExoPlayer exoPlayer, View view, MutableState positionState, DisposableEffectScope progressState, FocusRequester resumeAction) {
        this.$savePositionOnStop = savePositionOnStop;
        this.$player = exoPlayer;
        this.$view = view;
        this.$positionState = positionState;
        this.$progressState = progressState;
        this.$resumeAction = resumeAction;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_STOP && this.$savePositionOnStop) {
            // The callback is read from state when the event arrives, so the most recently stored
            // one receives the values.
            Function2 onSavePosition = (Function2) this.$positionState.getValue();
            ExoPlayer player = this.$player;
            Long position = Math.max(player.getCurrentPosition(), 0L);
            long duration = player.getDuration();
            Long knownDuration = duration;
            // -9223372036854775807L marks an unknown duration.
            if (duration == C.TIME_UNSET) {
                knownDuration = null;
            }
            // The first argument is the position, at least 0, and the second the duration. An unknown duration is reported as 0, so the callback always gets a
            // plain long.
            onSavePosition.invoke(position, knownDuration != null ? knownDuration.longValue() : 0L);
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            // View.post queues the runnable to run later on the UI thread instead of inline during
            // this callback. The progress state passed along is not kept by DelayedRunnable.
            this.$view.post(new DelayedRunnable(this.$progressState, this.$resumeAction, 1));
        }
    }
}
