/*
 * Draws one of two BannerSectionKt.LogoutButton calls: variant 0 draws "Yes" and any other variant
 * draws "No". Both pass the same three callbacks and are enabled only while $isBusy is false. They
 * differ in the third argument, which is true only for "Yes", and in their two trailing ints.
 */
package tv.fenmelio.android;

public final class ConfirmDialogButtonLambda implements n4.e_2 {
    public final h0.q_2 $onClick;
    public final h0.q_2 $onHold;
    public final n4.a_2 $onSelect;
    public final boolean $isBusy;
    public final int $variant;

    public ConfirmDialogButtonLambda(boolean $isBusy, h0.q_2 $onClick, h0.q_2 $onHold, n4.a_2 $onSelect, int $variant) {
        this.$variant = $variant;
        this.$isBusy = $isBusy;
        this.$onClick = $onClick;
        this.$onHold = $onHold;
        this.$onSelect = $onSelect;
    }

    @Override
    public final Object j(Object composerObject, Object changedObject) {
        switch (this.$variant) {
            case 0: {
                Q.o_2 composer = (Q.o_2) composerObject;
                // Drawing is skipped, with only composer.R() called, when the low two bits of the
                // changed value are 2 and composer.B() is true. A value of 6 can skip, while 3
                // always draws.
                if ((((Number) changedObject).intValue() & 3) == 2 && composer.B()) {
                    composer.R();
                } else {
                    BannerSectionKt.LogoutButton("Yes", !this.$isBusy, true, this.$onClick, this.$onHold, this.$onSelect, composer, 28038, 0);
                }
                return Z3.o_2.a;
            }
            default: {
                Q.o_2 composer2 = (Q.o_2) composerObject;
                if ((((Number) changedObject).intValue() & 3) == 2 && composer2.B()) {
                    composer2.R();
                } else {
                    BannerSectionKt.LogoutButton("No", !this.$isBusy, false, this.$onClick, this.$onHold, this.$onSelect, composer2, 27654, 4);
                }
                return Z3.o_2.a;
            }
        }
    }
}
