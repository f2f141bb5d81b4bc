/*
 * A two-argument body with two kinds: kind 0 calls SettingsTab and any other kind calls
 * DestinationPanel. Each kind's constructor fills the four Object slots with different types, and
 * invoke casts them back in the same order. Every call gets a composer from the first argument and
 * flags from changed with bit 0 set via updateChangedFlags.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PlayerBarLambda implements Function2<Composer, Integer, Unit> {
    public final int kind;
    public final int changed;
    public final Object first;
    public final boolean flag;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public PlayerBarLambda(ImageVector icon, String str, boolean z, Function0<Unit> onClick, Modifier modifier, int i) {
        this.kind = 0;
        this.first = icon;
        this.second = str;
        this.flag = z;
        this.third = onClick;
        this.fourth = modifier;
        this.changed = i;
    }

    @Override
    public final Unit invoke(Composer obj, Integer obj2) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                Composer composer = obj;
                obj2.getClass();
                BannerSectionKt.SettingsTab((ImageVector) this.first, (String) this.second, this.flag, (Function0<Unit>) this.third, (Modifier) this.fourth, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return unit;
            default:
                Composer composer2 = obj;
                obj2.intValue();
                BannerSectionKt.DestinationPanel((PlayerUiState) this.first, this.flag, (PlayerViewModel) this.second, (HomeDestination) this.third, (Function1<HomeDestination, Unit>) this.fourth, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return unit;
        }
    }

    /**
     * This constructor builds kind 1. DestinationPanel receives first, flag, second, third and
     * fourth in that order.
     */
    public PlayerBarLambda(PlayerUiState playerUiState, boolean z, PlayerViewModel playerViewModel, HomeDestination destination, Function1<HomeDestination, Unit> callback, int i) {
        this.kind = 1;
        this.first = playerUiState;
        this.flag = z;
        this.second = playerViewModel;
        this.third = destination;
        this.fourth = callback;
        this.changed = i;
    }
}
