/*
 * Re-invokes BannerSectionKt.NumberChip with the stored number, the enabled and selected flags and
 * the click action. It also passes a composer and flags made from $changed ORed with 1 through
 * Q.b_2.B.
 */
package tv.fenmelio.android;

public final class FlagLambda implements n4.e_2 {
    public final boolean $enabled;
    public final int $changed;
    public final n4.a_2 $onClick;
    public final int $value;
    public final boolean $selected;

    /**
     * Arguments arrive as value, enabled, selected, action, changed, matching the NumberChip call.
     */
    public FlagLambda(int i, boolean z, boolean z2, n4.a_2 action, int i2) {
        this.$value = i;
        this.$enabled = z;
        this.$selected = z2;
        this.$onClick = action;
        this.$changed = i2;
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        Q.o_2 composer = (Q.o_2) obj;
        ((Integer) obj2).intValue();
        BannerSectionKt.NumberChip(this.$value, this.$enabled, this.$selected, this.$onClick, composer, Q.b_2.B(this.$changed | 1));
        return Z3.o_2.a;
    }
}
