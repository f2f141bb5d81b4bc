/*
 * The resume point for PlayerViewModel.loadStreams. p stores the incoming result, sets the high
 * bit of label, and calls loadStreams again with this instance.
 */
package tv.fenmelio.android;

import tv.fenmelio.android.data.PlayerBootstrap;

public final class LoadPlayerContinuation extends f4.c_2 {
    public PlayerViewModel repository;
    public PlayerBootstrap bootstrap;
    public int count;
    public Object result;
    public int label;
    public final PlayerViewModel owner;

    public LoadPlayerContinuation(PlayerViewModel playerViewModel, f4.c_2 continuation) {
        super(continuation);
        this.owner = playerViewModel;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        // Flags the continuation as resumed before re-entering the suspend function
        this.label |= Integer.MIN_VALUE;
        // null is passed as the second argument, and this instance is passed as the continuation.
        return PlayerViewModel.loadStreams(this.owner, null, this);
    }
}
