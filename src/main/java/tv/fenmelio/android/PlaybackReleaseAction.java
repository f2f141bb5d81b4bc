/*
 * Ends one playback session at most once. a() may first report the player's position and duration,
 * and then either keeps the manager's player running or releases the manager. The shared
 * AtomicBoolean gates this work, so any later call from an instance holding the same flag does
 * nothing and returns the unit value.
 */
package tv.fenmelio.android;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.media3.common.C;
import androidx.media3.exoplayer.ExoPlayer;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.Job;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PlaybackReleaseAction implements Function0<Unit> {
    public final AtomicBoolean $released;
    public final boolean $savePositionOnExit;
    public final Function2 $onProgress;
    public final ExoPlayer $player;
    public final boolean $keepPlayerAlive;
    public final IptvPlayerManager $playerManager;

    public PlaybackReleaseAction(AtomicBoolean $released, boolean $savePositionOnExit, Function2 $onProgress, ExoPlayer $player, boolean $keepPlayerAlive, IptvPlayerManager $playerManager) {
        this.$released = $released;
        this.$savePositionOnExit = $savePositionOnExit;
        this.$onProgress = $onProgress;
        this.$player = $player;
        this.$keepPlayerAlive = $keepPlayerAlive;
        this.$playerManager = $playerManager;
    }

    @Override
    public final Unit invoke() {
        if (this.$released.compareAndSet(false, true)) {
            if (this.$savePositionOnExit) {
                // Position and duration are read before any of the manager steps below.
                ExoPlayer exoPlayerImpl = this.$player;
                Long position = Math.max(exoPlayerImpl.getCurrentPosition(), 0L);
                long duration = exoPlayerImpl.getDuration();
                Long durationOrNull = duration;
                if (duration == C.TIME_UNSET) {
                    durationOrNull = null;
                }
                // An unknown duration is reported as 0
                Long durationMs = durationOrNull != null ? durationOrNull.longValue() : 0L;
                // For example, a position of 12000 with a known duration of 90000 reaches
                // onProgress as (12000, 90000).
                this.$onProgress.invoke(position, durationMs);
            }
            IptvPlayerManager manager = this.$playerManager;
            if (this.$keepPlayerAlive) {
                // Once the manager is released this whole branch is skipped. Otherwise it sets
                // keepAlive, cancels any pending detach stop and clears it, and gives any current
                // player full volume and then play().
                if (!manager.released) {
                    manager.setKeepAlive(true);
                    Job fadeJob = manager.getDetachJob();
                    if (fadeJob != null) {
                        fadeJob.cancel(null);
                    }
                    manager.setDetachJob(null);
                    ExoPlayer player = manager.currentPlayer();
                    if (player != null) {
                        player.setVolume(1.0f);
                        player.play();
                    }
                }
            } else {
                // release runs only when keepPlayerAlive is false, after any progress report.
                manager.release();
            }
        }
        return Unit.INSTANCE;
    }
}
