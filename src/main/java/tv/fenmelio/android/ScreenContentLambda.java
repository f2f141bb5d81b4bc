/*
 * Five composable bodies share one captured object, $info, whose type depends on kind. It is a
 * MainActivity for 0, a SnackbarHostState for 1, a () -> Unit for 2, a SeriesDetails for 3 and, for
 * any other kind, a MutableState holding a Boolean. Each branch first tests the low two bits of the
 * Integer flags and either renders or skips to the group end. Every branch returns Unit.
 */
package tv.fenmelio.android;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.ArrowBackKt;
import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.SnackbarHostKt;
import androidx.compose.material3.SnackbarHostState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.ColorKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import tv.fenmelio.android.data.SeriesDetails;

public final class ScreenContentLambda implements Function2<Composer, Integer, Unit> {
    public final Object $info;
    public final int kind;

    /**
     * kind must match the type of obj, because invoke casts $info according to kind and a mismatch
     * throws ClassCastException.
     */
    public ScreenContentLambda(int i, Object obj) {
        this.kind = i;
        this.$info = obj;
    }

    @Override
    public final Unit invoke(Composer obj, Integer obj2) {
        Unit unit = Unit.INSTANCE;
        Object obj3 = this.$info;
        switch (this.kind) {
            case 0:
                Composer composer = obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
                    int i = MainActivity.$stable;
                    MainActivity mainActivity = (MainActivity) obj3;
                    // Reads the activity's view model through its delegate on each render and
                    // passes 0 as flags.
                    BannerSectionKt.PlayerScreen((PlayerViewModel) mainActivity.viewModel.getValue(), mainActivity.provider, composer, 0);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
            case 1:
                Composer composer2 = obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer2.getSkipping()) {
                    SnackbarHostKt.SnackbarHost((SnackbarHostState) obj3, null, null, composer2, 6, 6);
                    break;
                } else {
                    composer2.skipToGroupEnd();
                    break;
                }
            case 2:
                Composer composer3 = obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer3.getSkipping()) {
                    Function3 content = ComposableCache.retryButtonContentLambda;
                    // The retry button's content fills the content slot, and the () -> Unit from
                    // $info is the first argument. The remaining slots are null or false.
                    ButtonKt.Button((Function0<Unit>) obj3, null, false, null, null, null, null, null, null, content, composer3, 805306368, 510);
                    break;
                } else {
                    composer3.skipToGroupEnd();
                    break;
                }
            case 3:
                Composer composer4 = obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer4.getSkipping()) {
                    // Only the series name is supplied; every other argument is null, zero or
                    // false.
                    Translations.TranslatedText(((SeriesDetails) obj3).getName(), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer4, 0, 0, 131070);
                    break;
                } else {
                    composer4.skipToGroupEnd();
                    break;
                }
            default:
                Composer composer5 = obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer5.getSkipping()) {
                    // The color depends on the Boolean state: true selects white and false
                    // selects BannerSectionKt.SelectedRowColor. The text Back is passed as the
                    // second argument.
                    ComposeInterop.Icon(ArrowBackKt.getArrowBack(Icons.AutoMirrored.Filled.INSTANCE), "Back", null, ((Boolean) ((MutableState) obj3).getValue()).booleanValue() ? ColorKt.Color(0xFFFFFFFFL) : BannerSectionKt.getSelectedRowColor(), composer5, 48, 4);
                    break;
                } else {
                    composer5.skipToGroupEnd();
                    break;
                }
        }
        return unit;
    }
}
