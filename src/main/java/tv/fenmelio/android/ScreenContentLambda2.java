/*
 * Draws one piece of a home destination's content, chosen by $variant. Variants 0 and 1 both call
 * N.e0_2.a with the destination's icon and title. Any other value calls
 * Translations.TranslatedText with the title alone. Every branch first checks the changed bits and
 * may skip drawing.
 */
package tv.fenmelio.android;

public final class ScreenContentLambda2 implements n4.e_2 {
    public final HomeDestination $destination;
    public final int $variant;

    public ScreenContentLambda2(HomeDestination $destination, int $variant) {
        this.$variant = $variant;
        this.$destination = $destination;
    }

    @Override
    public final Object j(Object composerObject, Object changedObject) {
        switch (this.$variant) {
            case 0: {
                Q.o_2 composer = (Q.o_2) composerObject;
                // Drawing is skipped only when the low two bits equal 2 and composer.B() is true,
                // and then only composer.R() runs. For example, 6 & 3 = 2 can skip, while 7 & 3 =
                // 3 always draws.
                if ((((Number) changedObject).intValue() & 3) == 2 && composer.B()) {
                    composer.R();
                } else {
                    HomeDestination destination = this.$destination;
                    N.e0_2.a(destination.icon, destination.title, null, 0L, composer, 0, 12);
                }
                return Z3.o_2.a;
            }
            case 1: {
                Q.o_2 composer2 = (Q.o_2) composerObject;
                if ((((Number) changedObject).intValue() & 3) == 2 && composer2.B()) {
                    composer2.R();
                } else {
                    HomeDestination destination2 = this.$destination;
                    N.e0_2.a(destination2.icon, destination2.title, null, 0L, composer2, 0, 12);
                }
                return Z3.o_2.a;
            }
            default: {
                Q.o_2 composer3 = (Q.o_2) composerObject;
                if ((((Number) changedObject).intValue() & 3) == 2 && composer3.B()) {
                    composer3.R();
                } else {
                    Translations.TranslatedText(this.$destination.title, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer3, 0, 0, 131070);
                }
                return Z3.o_2.a;
            }
        }
    }
}
