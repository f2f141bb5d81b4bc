/*
 * Five composable bodies share one captured object, $info, whose type depends on kind. It is a
 * MainActivity for 0, an N.n1_2 for 1, an n4.a_2 for 2, a SeriesDetails for 3 and, for any other
 * kind, a Q.W_2 holding a Boolean. Each branch first tests the low two bits of the Integer flags
 * and either renders or calls R() on the composer. Every branch returns the same Z3.o_2.a.
 */
package tv.fenmelio.android;

import tv.fenmelio.android.data.SeriesDetails;

public final class ScreenContentLambda implements n4.e_2 {
    public final Object $info;
    public final int kind;

    /**
     * kind must match the type of obj, because j casts $info according to kind and a mismatch
     * throws ClassCastException.
     */
    public ScreenContentLambda(int i, Object obj) {
        this.kind = i;
        this.$info = obj;
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        Z3.o_2 unit = Z3.o_2.a;
        Object obj3 = this.$info;
        switch (this.kind) {
            case 0:
                Q.o_2 composer = (Q.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.B()) {
                    int i = MainActivity.$stable;
                    MainActivity mainActivity = (MainActivity) obj3;
                    // Reads the activity's view model through its delegate on each render and
                    // passes 0 as flags.
                    BannerSectionKt.PlayerScreen((PlayerViewModel) mainActivity.viewModel$delegate.getValue(), mainActivity.provider, composer, 0);
                    break;
                } else {
                    composer.R();
                    break;
                }
            case 1:
                Q.o_2 composer2 = (Q.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer2.B()) {
                    N.T0_2.g((N.n1_2) obj3, null, null, composer2, 6);
                    break;
                } else {
                    composer2.R();
                    break;
                }
            case 2:
                Q.o_2 composer3 = (Q.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer3.B()) {
                    Y.d_2 content = ComposableCache.cachedContent;
                    // ComposableCache.cachedContent fills the content slot, and the n4.a_2 from
                    // $info is the first argument. The remaining slots are null or false.
                    N.T0_2.h((n4.a_2) obj3, null, false, null, null, null, null, null, null, content, composer3, 805306368, 510);
                    break;
                } else {
                    composer3.R();
                    break;
                }
            case 3:
                Q.o_2 composer4 = (Q.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer4.B()) {
                    // Only the series name is supplied; every other argument is null, zero or
                    // false.
                    Translations.TranslatedText(((SeriesDetails) obj3).getName(), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer4, 0, 0, 131070);
                    break;
                } else {
                    composer4.R();
                    break;
                }
            default:
                Q.o_2 composer5 = (Q.o_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer5.B()) {
                    // The color depends on the Boolean state: true selects j0.p_2.c and false
                    // selects BannerSectionKt.SelectedRowColor. The text Back is passed as the
                    // second argument.
                    N.e0_2.a(R4.k_2.s(), "Back", null, ((Boolean) ((Q.W_2) obj3).getValue()).booleanValue() ? j0.p_2.c : BannerSectionKt.SelectedRowColor, composer5, 48, 4);
                    break;
                } else {
                    composer5.R();
                    break;
                }
        }
        return unit;
    }
}
