/*
 * A two-argument body that forwards captured values plus a composer to one of three functions
 * chosen by kind. Kind 0 calls SettingsItem, kind 1 calls DestinationContent, and any other kind
 * calls LiveChannelTabs. The same Object slots are cast to different types for each kind, so the
 * constructor used must match the kind. The changed bits are always the captured value with bit 0
 * set, passed through Q.b_2.B.
 */
package tv.fenmelio.android;

public final class PlayerContentLambda implements n4.e_2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final boolean flag;
    public final Object third;
    public final Z3.c_2 callback;
    public final c0.p_2 modifier;
    public final int changed;

    /**
     * This is the general constructor for kinds 1 and above: kind is the final argument and
     * changed is the one before it.
     */
    public PlayerContentLambda(Object obj, PlayerUiState playerUiState, boolean z, PlayerViewModel playerViewModel, Z3.c_2 callback, c0.p_2 modifier, int i, int i2) {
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
    public final Object j(Object obj, Object obj2) {
        Z3.o_2 unit = Z3.o_2.a;
        int i = this.kind;
        Z3.c_2 callback = this.callback;
        Object obj4 = this.third;
        boolean z = this.flag;
        Object obj5 = this.second;
        Object obj6 = this.first;
        int i2 = this.changed;
        switch (i) {
            case 0:
                Q.o_2 composer = (Q.o_2) obj;
                ((Integer) obj2).getClass();
                // Kind 0 casts the callback to n4.a_2 and third to n4.e_2. Kind 1 and the default
                // cast the callback to different types.
                BannerSectionKt.SettingsItem((String) obj6, this.modifier, (p0.e_2) obj5, z, (n4.e_2) obj4, (n4.a_2) callback, composer, Q.b_2.B(i2 | 1));
                break;
            case 1:
                Q.o_2 composer2 = (Q.o_2) obj;
                ((Integer) obj2).intValue();
                BannerSectionKt.DestinationContent((HomeDestination) obj6, (PlayerUiState) obj5, z, (PlayerViewModel) obj4, (n4.c_2) callback, this.modifier, composer2, Q.b_2.B(i2 | 1));
                break;
            default:
                Q.o_2 composer3 = (Q.o_2) obj;
                ((Integer) obj2).intValue();
                BannerSectionKt.LiveChannelTabs((String) obj6, (PlayerUiState) obj5, z, (PlayerViewModel) obj4, (n4.a_2) callback, this.modifier, composer3, Q.b_2.B(i2 | 1));
                break;
        }
        return unit;
    }

    /**
     * This constructor builds kind 0. The icon goes in second and the content body goes in third.
     */
    public PlayerContentLambda(String str, c0.p_2 modifier, p0.e_2 icon, boolean z, n4.e_2 content, n4.a_2 onClick, int i) {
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
