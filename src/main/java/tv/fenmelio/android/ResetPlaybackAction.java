/*
 * Restarts playback of one media id. a() hides the player, clears the playing URL, sets the reload
 * tick through PlayerComposables.writeState for live content only, and then calls
 * the manager's reload.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
public final class ResetPlaybackAction implements Function0<Unit> {
    public final boolean $isLive;
    public final IptvPlayerManager $playerManager;
    public final String $mediaId;
    public final MutableState $playerVisibleState;
    public final MutableState $playingUrlState;
    public final MutableState $reloadTickState;

    public ResetPlaybackAction(boolean $isLive, IptvPlayerManager $playerManager, String $mediaId, MutableState $playerVisibleState, MutableState $playingUrlState, MutableState $reloadTickState) {
        this.$isLive = $isLive;
        this.$playerManager = $playerManager;
        this.$mediaId = $mediaId;
        this.$playerVisibleState = $playerVisibleState;
        this.$playingUrlState = $playingUrlState;
        this.$reloadTickState = $reloadTickState;
    }

    @Override
    public final Unit invoke() {
        this.$playerVisibleState.setValue(Boolean.FALSE);
        this.$playingUrlState.setValue(null);
        if (this.$isLive) {
            PlayerComposables.writeState(this.$reloadTickState, true);
        }
        // reload runs last, after both state holders are reset. For non-live content the
        // reload tick is never touched.
        this.$playerManager.reload(this.$mediaId);
        return Unit.INSTANCE;
    }
}
