/*
 * A reusable two-argument body for two composables, chosen by kind, which only the constructors
 * set. The overload taking an int first sets kind 1 and calls PlayerComposables.ScaleModeChip. The
 * overload taking the action first sets kind 0 and calls BannerSectionKt.SettingsBackButton.
 */
package tv.fenmelio.android;

public final class ActionLambda implements n4.e_2 {
    public final n4.a_2 $content;
    public final c0.p_2 $modifier;
    public final int $changed;
    public final int $modifier2;
    public final int kind;

    public ActionLambda(int i, n4.a_2 action, c0.p_2 modifier, int i2) {
        this.kind = 1;
        this.$content = action;
        this.$modifier = modifier;
        this.$modifier2 = i;
        this.$changed = i2;
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        int i = this.kind;
        Q.o_2 composer = (Q.o_2) obj;
        ((Integer) obj2).getClass();
        switch (i) {
            case 0: {
                // In kind 0, $modifier2 supplies the flags after being ORed with 1 and passed
                // through Q.b_2.B, and $changed is passed as it is.
                int updateChangedFlags = Q.b_2.B(this.$modifier2 | 1);
                c0.p_2 modifier = this.$modifier;
                BannerSectionKt.SettingsBackButton(updateChangedFlags, this.$changed, composer, modifier, this.$content);
                return Z3.o_2.a;
            }
            default: {
                // In kind 1 the roles swap: $changed is the value ORed and converted, and
                // $modifier2 is passed first, unchanged.
                int updateChangedFlags2 = Q.b_2.B(this.$changed | 1);
                n4.a_2 action = this.$content;
                c0.p_2 modifier2 = this.$modifier;
                PlayerComposables.ScaleModeChip(this.$modifier2, updateChangedFlags2, composer, modifier2, action);
                return Z3.o_2.a;
            }
        }
    }

    public ActionLambda(n4.a_2 action, c0.p_2 modifier, int i, int i2) {
        this.kind = 0;
        this.$content = action;
        this.$modifier = modifier;
        this.$modifier2 = i;
        this.$changed = i2;
    }
}
