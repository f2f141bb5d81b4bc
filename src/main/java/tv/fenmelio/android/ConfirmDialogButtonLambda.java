/*
 * Draws one of two BannerSectionKt.LogoutButton calls: variant 0 draws "Yes" and any other variant
 * draws "No". Both pass the same three callbacks and are enabled only while $isBusy is false. They
 * differ in the third argument, which is true only for "Yes", and in their two trailing ints.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.focus.FocusRequester;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ConfirmDialogButtonLambda implements Function2<Composer, Integer, Unit> {
    public final FocusRequester $onClick;
    public final FocusRequester $onHold;
    public final Function0<Unit> $onSelect;
    public final boolean $isBusy;
    public final int $variant;

    public ConfirmDialogButtonLambda(boolean $isBusy, FocusRequester $onClick, FocusRequester $onHold, Function0<Unit> $onSelect, int $variant) {
        this.$variant = $variant;
        this.$isBusy = $isBusy;
        this.$onClick = $onClick;
        this.$onHold = $onHold;
        this.$onSelect = $onSelect;
    }

    @Override
    public final Unit invoke(Composer composerObject, Integer changedObject) {
        switch (this.$variant) {
            case 0: {
                Composer composer = composerObject;
                // Drawing is skipped, with only skipToGroupEnd called, when the low two bits of the
                // changed value are 2 and the composer is skipping. A value of 6 can skip, while 3
                // always draws.
                if ((((Number) changedObject).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    BannerSectionKt.LogoutButton("Yes", !this.$isBusy, true, this.$onClick, this.$onHold, this.$onSelect, composer, 28038, 0);
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer2 = composerObject;
                if ((((Number) changedObject).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    BannerSectionKt.LogoutButton("No", !this.$isBusy, false, this.$onClick, this.$onHold, this.$onSelect, composer2, 27654, 4);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
