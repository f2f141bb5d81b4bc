/*
 * A two-argument body with two kinds: kind 0 calls SettingsTab and any other kind calls
 * DestinationPanel. Each kind's constructor fills the four Object slots with different types, and
 * j casts them back in the same order. Every call gets a composer from the first argument and
 * flags from changed with bit 0 set via Q.b_2.B.
 */
package tv.fenmelio.android;

public final class PlayerBarLambda implements n4.e_2 {
    public final int kind;
    public final int changed;
    public final Object first;
    public final boolean flag;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public PlayerBarLambda(p0.e_2 icon, String str, boolean z, n4.a_2 onClick, c0.p_2 modifier, int i) {
        this.kind = 0;
        this.first = icon;
        this.second = str;
        this.flag = z;
        this.third = onClick;
        this.fourth = modifier;
        this.changed = i;
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        Z3.o_2 unit = Z3.o_2.a;
        switch (this.kind) {
            case 0:
                Q.o_2 composer = (Q.o_2) obj;
                ((Integer) obj2).getClass();
                BannerSectionKt.SettingsTab((p0.e_2) this.first, (String) this.second, this.flag, (n4.a_2) this.third, (c0.p_2) this.fourth, composer, Q.b_2.B(this.changed | 1));
                return unit;
            default:
                Q.o_2 composer2 = (Q.o_2) obj;
                ((Integer) obj2).intValue();
                BannerSectionKt.DestinationPanel((PlayerUiState) this.first, this.flag, (PlayerViewModel) this.second, (HomeDestination) this.third, (n4.c_2) this.fourth, composer2, Q.b_2.B(this.changed | 1));
                return unit;
        }
    }

    /**
     * This constructor builds kind 1. DestinationPanel receives first, flag, second, third and
     * fourth in that order.
     */
    public PlayerBarLambda(PlayerUiState playerUiState, boolean z, PlayerViewModel playerViewModel, HomeDestination destination, n4.c_2 callback, int i) {
        this.kind = 1;
        this.first = playerUiState;
        this.flag = z;
        this.second = playerViewModel;
        this.third = destination;
        this.fourth = callback;
        this.changed = i;
    }
}
