/*
 * Draws one piece of a home destination's content, chosen by $variant. Variants 0 and 1 both draw
 * an Icon with the destination's icon and title. Any other value calls
 * Translations.TranslatedText with the title alone. Every branch first checks the changed bits and
 * may skip drawing.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScreenContentLambda2 implements Function2<Composer, Integer, Unit> {
    public final HomeDestination $destination;
    public final int $variant;

    public ScreenContentLambda2(HomeDestination $destination, int $variant) {
        this.$variant = $variant;
        this.$destination = $destination;
    }

    @Override
    public final Unit invoke(Composer composerObject, Integer changedObject) {
        switch (this.$variant) {
            case 0: {
                Composer composer = composerObject;
                // Drawing is skipped only when the low two bits equal 2 and the composer is skipping,
                // and then only skipToGroupEnd runs. For example, 6 & 3 = 2 can skip, while 7 & 3 =
                // 3 always draws.
                if ((((Number) changedObject).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    HomeDestination destination = this.$destination;
                    ComposeInterop.Icon(destination.icon, destination.title, null, 0L, composer, 0, 12);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer2 = composerObject;
                if ((((Number) changedObject).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    HomeDestination destination2 = this.$destination;
                    ComposeInterop.Icon(destination2.icon, destination2.title, null, 0L, composer2, 0, 12);
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer3 = composerObject;
                if ((((Number) changedObject).intValue() & 3) == 2 && composer3.getSkipping()) {
                    composer3.skipToGroupEnd();
                } else {
                    Translations.TranslatedText(this.$destination.title, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer3, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
