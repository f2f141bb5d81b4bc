/*
 * Re-invokes BannerSectionKt.SelectableLabel with the stored text, the active flag and a composer.
 */
package tv.fenmelio.android;

public final class TextFieldLambda implements n4.e_2 {
    public final boolean $active;
    public final int $changed;
    public final int $labelRes;
    public final String $value;

    public TextFieldLambda(int i, int i2, String str, boolean z) {
        this.$value = str;
        this.$active = z;
        this.$labelRes = i;
        this.$changed = i2;
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        Q.o_2 composer = (Q.o_2) obj;
        ((Integer) obj2).getClass();
        // Flags come from $labelRes, not $changed. $labelRes is ORed with 1 and passed through
        // Q.b_2.B, while $changed is passed unaltered as the final argument.
        int updateChangedFlags = Q.b_2.B(this.$labelRes | 1);
        BannerSectionKt.SelectableLabel(this.$value, this.$active, composer, updateChangedFlags, this.$changed);
        return Z3.o_2.a;
    }
}
