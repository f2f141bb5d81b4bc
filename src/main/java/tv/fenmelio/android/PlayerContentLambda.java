/*
 * A two-argument body that forwards captured values plus a composer to one of three functions
 * chosen by kind. Kind 0 calls SettingsItem, kind 1 calls DestinationContent, and any other kind
 * calls LiveChannelTabs. The same Object slots are cast to different types for each kind, so the
 * constructor used must match the kind. The changed bits are always the captured value with bit 0
 * set, passed through updateChangedFlags.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PlayerContentLambda implements Function2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final boolean flag;
    public final Object third;
    public final Function callback;
    public final Modifier modifier;
    public final int changed;

    /**
     * This is the general constructor for kinds 1 and above: kind is the final argument and
     * changed is the one before it.
     */
    public PlayerContentLambda(Object obj, PlayerUiState playerUiState, boolean z, PlayerViewModel playerViewModel, Function callback, Modifier modifier, int i, int i2) {
        this.kind = i2;
        this.first = obj;
        this.second = playerUiState;
        this.flag = z;
        this.third = playerViewModel;
        this.callback = callback;
        this.modifier = modifier;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        int i = this.kind;
        Function callback = this.callback;
        Object obj4 = this.third;
        boolean z = this.flag;
        Object obj5 = this.second;
        Object obj6 = this.first;
        int i2 = this.changed;
        switch (i) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // Kind 0 casts the callback to Function0 and third to Function2. Kind 1 and the default
                // cast the callback to different types.
                BannerSectionKt.SettingsItem((String) obj6, this.modifier, (ImageVector) obj5, z, (Function2) obj4, (Function0) callback, composer, RecomposeScopeImplKt.updateChangedFlags(i2 | 1));
                break;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                BannerSectionKt.DestinationContent((HomeDestination) obj6, (PlayerUiState) obj5, z, (PlayerViewModel) obj4, (Function1) callback, this.modifier, composer2, RecomposeScopeImplKt.updateChangedFlags(i2 | 1));
                break;
            default:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                BannerSectionKt.LiveChannelTabs((String) obj6, (PlayerUiState) obj5, z, (PlayerViewModel) obj4, (Function0) callback, this.modifier, composer3, RecomposeScopeImplKt.updateChangedFlags(i2 | 1));
                break;
        }
        return unit;
    }

    /**
     * This constructor builds kind 0. The icon goes in second and the content body goes in third.
     */
    public PlayerContentLambda(String str, Modifier modifier, ImageVector icon, boolean z, Function2 content, Function0 onClick, int i) {
        this.kind = 0;
        this.first = str;
        this.modifier = modifier;
        this.second = icon;
        this.flag = z;
        this.third = content;
        this.callback = onClick;
        this.changed = i;
    }
}
