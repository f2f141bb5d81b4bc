/*
 * A re-invocation body that calls BannerSectionKt.SettingsChoiceGroup with the six captured values
 * and a composer taken from the first argument.
 */
package tv.fenmelio.android;

import java.util.List;

public final class PlayerOverlayLambda implements n4.e_2 {
    public final String title;
    public final String description;
    public final List options;
    public final String selected;
    public final c0.p_2 modifier;
    public final n4.c_2 onSelect;
    public final int changed;

    public PlayerOverlayLambda(String str, String str2, List list, String str3, c0.p_2 modifier, n4.c_2 onSelect, int i) {
        this.title = str;
        this.description = str2;
        this.options = list;
        this.selected = str3;
        this.modifier = modifier;
        this.onSelect = onSelect;
        this.changed = i;
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        Q.o_2 composer = (Q.o_2) obj;
        ((Integer) obj2).intValue();
        // The flags are the captured changed value with bit 0 forced on, then passed through
        // Q.b_2.B. For example, 6 | 1 gives 7. This holds whatever the second argument holds.
        int updateChangedFlags = Q.b_2.B(this.changed | 1);
        BannerSectionKt.SettingsChoiceGroup(this.title, this.description, this.options, this.selected, this.modifier, this.onSelect, composer, updateChangedFlags);
        return Z3.o_2.a;
    }
}
