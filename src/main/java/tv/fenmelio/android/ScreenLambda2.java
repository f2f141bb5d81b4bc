/*
 * Re-invokes BannerSectionKt.LoadingState with a composer and with flags made from $changed ORed
 * with 1 and passed through Q.b_2.B.
 */
package tv.fenmelio.android;

public final class ScreenLambda2 implements n4.e_2 {
    public final int $changed;

    public ScreenLambda2(int i) {
        this.$changed = i;
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        Q.o_2 composer = (Q.o_2) obj;
        ((Integer) obj2).intValue();
        BannerSectionKt.LoadingState(Q.b_2.B(this.$changed | 1), composer);
        return Z3.o_2.a;
    }
}
