/*
 * Restarts playback of one media id. a() hides the player, clears the playing URL, sets the reload
 * tick through PlayerComposables.writeBoolState for live content only, and then calls
 * resetAndPlay.
 */
package tv.fenmelio.android;

public final class ResetPlaybackAction implements n4.a_2 {
    public final boolean $isLive;
    public final IptvPlayerManager $playerManager;
    public final String $mediaId;
    public final Q.W_2 $playerVisibleState;
    public final Q.W_2 $playingUrlState;
    public final Q.W_2 $reloadTickState;

    public ResetPlaybackAction(boolean $isLive, IptvPlayerManager $playerManager, String $mediaId, Q.W_2 $playerVisibleState, Q.W_2 $playingUrlState, Q.W_2 $reloadTickState) {
        this.$isLive = $isLive;
        this.$playerManager = $playerManager;
        this.$mediaId = $mediaId;
        this.$playerVisibleState = $playerVisibleState;
        this.$playingUrlState = $playingUrlState;
        this.$reloadTickState = $reloadTickState;
    }

    @Override
    public final Object a() {
        this.$playerVisibleState.setValue(Boolean.FALSE);
        this.$playingUrlState.setValue(null);
        if (this.$isLive) {
            PlayerComposables.writeBoolState(this.$reloadTickState, true);
        }
        // resetAndPlay runs last, after both state holders are reset. For non-live content the
        // reload tick is never touched.
        this.$playerManager.resetAndPlay(this.$mediaId);
        return Z3.o_2.a;
    }
}
