/*
 * Ends one playback session at most once. a() may first report the player's position and duration,
 * and then either keeps the manager's player running or releases the manager. The shared
 * AtomicBoolean gates this work, so any later call from an instance holding the same flag does
 * nothing and returns the unit value.
 */
package tv.fenmelio.android;

import androidx.media3.common.C;
import androidx.media3.exoplayer.ExoPlayer;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PlaybackReleaseAction implements n4.a_2 {
    public final AtomicBoolean $released;
    public final boolean $savePositionOnExit;
    public final n4.e_2 $onProgress;
    public final ExoPlayer $player;
    public final boolean $keepPlayerAlive;
    public final IptvPlayerManager $playerManager;

    public PlaybackReleaseAction(AtomicBoolean $released, boolean $savePositionOnExit, n4.e_2 $onProgress, ExoPlayer $player, boolean $keepPlayerAlive, IptvPlayerManager $playerManager) {
        this.$released = $released;
        this.$savePositionOnExit = $savePositionOnExit;
        this.$onProgress = $onProgress;
        this.$player = $player;
        this.$keepPlayerAlive = $keepPlayerAlive;
        this.$playerManager = $playerManager;
    }

    @Override
    public final Object a() {
        if (this.$released.compareAndSet(false, true)) {
            if (this.$savePositionOnExit) {
                // $player must be a J1.G_2 or this cast throws. Position and duration are read
                // before any of the manager steps below.
                J1.G_2 exoPlayerImpl = (J1.G_2) this.$player;
                Long position = m3.a_2.f(exoPlayerImpl.A());
                long duration = exoPlayerImpl.F();
                Long durationOrNull = duration;
                if (duration == C.TIME_UNSET) {
                    durationOrNull = null;
                }
                // An unknown duration is reported as 0
                Long durationMs = durationOrNull != null ? durationOrNull.longValue() : 0L;
                // For example, a position of 12000 with a known duration of 90000 reaches
                // onProgress as (12000, 90000).
                this.$onProgress.j(position, durationMs);
            }
            IptvPlayerManager manager = this.$playerManager;
            if (this.$keepPlayerAlive) {
                // Once the manager is released this whole branch is skipped. Otherwise it sets
                // keepAlive, calls a(null) on any fadeJob and clears it, and gives any current
                // player Z(1.0f) and then l().
                if (!manager.isReleased) {
                    manager.keepAlive = true;
                    A4.n0_2 fadeJob = manager.fadeJob;
                    if (fadeJob != null) {
                        fadeJob.a(null);
                    }
                    manager.fadeJob = null;
                    ExoPlayer player = manager.getPlayer();
                    if (player != null) {
                        ((J1.G_2) player).Z(1.0f);
                        ((B1.h_2) player).l();
                    }
                }
            } else {
                // release runs only when keepPlayerAlive is false, after any progress report.
                manager.release();
            }
        }
        return Z3.o_2.a;
    }
}
