/*
 * Replays BannerSectionKt.ChannelList with a stored v4.b_2 value, SharedPreferences and a
 * modifier, using the Composer given to invoke. Both classId branches make the identical call, so
 * classId does not affect the result.
 */
package tv.fenmelio.android;

import android.content.SharedPreferences;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ChannelListRetry implements Function2 {
    public final int $changed;
    public final int classId;
    public final v4.b_2 items;
    public final Modifier modifier;
    public final SharedPreferences preferences;

    /**
     * The same preferences reference and items value are handed to ChannelList on every replay.
     */
    public ChannelListRetry(v4.b_2 items, SharedPreferences preferences, Modifier modifier, int changed, int classId) {
        this.classId = classId;
        this.items = items;
        this.preferences = preferences;
        this.modifier = modifier;
        this.$changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // Each branch sets the lowest bit of the stored mask and passes it through
        // updateChangedFlags before the call. The second invoke argument is ignored.
        switch (this.classId) {
            case 0:
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                BannerSectionKt.ChannelList(this.items, this.preferences, this.modifier, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                BannerSectionKt.ChannelList(this.items, this.preferences, this.modifier, composer, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
