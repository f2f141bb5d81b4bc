/*
 * A two-argument body that forwards captured values to one of four functions chosen by kind. Kind
 * 0 calls PlayerOverlay.invoke, kind 1 ReorderPane, kind 2 SettingsChoiceItem, and any other kind
 * ContentSection. The slots first, second and third hold different types for each kind, so each
 * kind must be built with its matching argument order. The flags are always changed with bit 0
 * set, passed through Q.b_2.B, and the composer is read from the first argument.
 */
package tv.fenmelio.android;

import tv.fenmelio.android.data.CatalogRuntimeIndex;

public final class ContentCallLambda implements n4.e_2 {
    public final int kind;
    public final Object first;
    public final boolean flag;
    public final Object second;
    public final Object third;
    public final int changed;

    /**
     * This is the general constructor: kind is the last argument and changed is the fifth.
     */
    public ContentCallLambda(Object obj, boolean z, Object obj2, Object obj3, int i, int i2) {
        this.kind = i2;
        this.first = obj;
        this.flag = z;
        this.second = obj2;
        this.third = obj3;
        this.changed = i;
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        Z3.o_2 unit = Z3.o_2.a;
        int i = this.kind;
        Object obj3 = this.third;
        Object obj4 = this.second;
        boolean z = this.flag;
        Object obj5 = this.first;
        int i2 = this.changed;
        switch (i) {
            case 0:
                Q.o_2 composer = (Q.o_2) obj;
                ((Integer) obj2).intValue();
                // PlayerOverlay receives flag first, then the two strings, then the callback.
                PlayerOverlay.invoke(z, (String) obj5, (String) obj4, (n4.c_2) obj3, composer, Q.b_2.B(i2 | 1));
                return unit;
            case 1:
                Q.o_2 composer2 = (Q.o_2) obj;
                ((Integer) obj2).intValue();
                BannerSectionKt.ReorderPane((CatalogRuntimeIndex) obj5, z, (n4.a_2) obj4, (c0.p_2) obj3, composer2, Q.b_2.B(i2 | 1));
                return unit;
            case 2:
                Q.o_2 composer3 = (Q.o_2) obj;
                ((Integer) obj2).getClass();
                c0.p_2 modifier = (c0.p_2) obj4;
                n4.a_2 onClick = (n4.a_2) obj3;
                BannerSectionKt.SettingsChoiceItem((String) obj5, z, modifier, onClick, composer3, Q.b_2.B(i2 | 1));
                return unit;
            default:
                Q.o_2 composer4 = (Q.o_2) obj;
                ((Integer) obj2).intValue();
                // Kind 3 reads the callback from third and the modifier from second, which matches
                // the five-argument constructor that takes a PlayerUiState.
                BannerSectionKt.ContentSection((PlayerUiState) obj5, (n4.c_2) obj3, z, (c0.p_2) obj4, composer4, Q.b_2.B(i2 | 1));
                return unit;
        }
    }

    public ContentCallLambda(PlayerUiState playerUiState, n4.c_2 callback, boolean z, c0.p_2 modifier, int i) {
        this.kind = 3;
        this.first = playerUiState;
        this.third = callback;
        this.flag = z;
        this.second = modifier;
        this.changed = i;
    }

    /**
     * This constructor builds kind 0. The two strings go to first and second, and the callback
     * goes to third.
     */
    public ContentCallLambda(boolean z, String str, String str2, n4.c_2 callback, int i) {
        this.kind = 0;
        this.flag = z;
        this.first = str;
        this.second = str2;
        this.third = callback;
        this.changed = i;
    }
}
