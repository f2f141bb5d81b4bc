/*
 * Re-invokes BannerSectionKt.StarRating with the stored rating and a composer, using flags made
 * from $changed ORed with 1 and passed through Q.b_2.B.
 */
package tv.fenmelio.android;

public final class ValueLambda implements n4.e_2 {
    public final double $rating;
    public final int $changed;

    public ValueLambda(double d, int i) {
        this.$rating = d;
        this.$changed = i;
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        Q.o_2 composer = (Q.o_2) obj;
        ((Integer) obj2).intValue();
        BannerSectionKt.StarRating(this.$rating, composer, Q.b_2.B(this.$changed | 1));
        return Z3.o_2.a;
    }
}
