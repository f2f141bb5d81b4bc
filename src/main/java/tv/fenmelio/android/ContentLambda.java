/*
 * Holds every argument of one BannerSectionKt.CatalogItemRow call and replays that call from j,
 * which receives a Composer composer and an Integer. The constructor copies the row index, item,
 * selected and focused flags, position, click handler, four move callbacks and a bit mask. j
 * passes them on in the same order, so each instance always reproduces the same row.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import tv.fenmelio.android.data.CatalogItem;

public final class ContentLambda implements Function2 {
    public final int $$changed;
    public final int $index;
    public final CatalogItem $item;
    public final FocusRequester $onClick;
    public final Function0 $onMoveDown;
    public final Function0 $onMoveLeft;
    public final Function0 $onMoveRight;
    public final Function0 $onMoveUp;
    public final int $position;
    public final boolean $isSelected;
    public final boolean $isFocused;

    public ContentLambda(int $index, CatalogItem $item, boolean $isSelected, boolean $isFocused, int $position, FocusRequester $onClick, Function0 $onMoveUp, Function0 $onMoveDown, Function0 $onMoveLeft, Function0 $onMoveRight, int $changed) {
        this.$index = $index;
        this.$item = $item;
        this.$isSelected = $isSelected;
        this.$isFocused = $isFocused;
        this.$position = $position;
        this.$onClick = $onClick;
        this.$onMoveUp = $onMoveUp;
        this.$onMoveDown = $onMoveDown;
        this.$onMoveLeft = $onMoveLeft;
        this.$onMoveRight = $onMoveRight;
        this.$$changed = $changed;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        ((Integer) changedObject).intValue();
        // Bit 0 of the stored mask is always forced on before updateChangedFlags, so a stored 4 goes in as 5
        // and a stored 5 stays 5. The Integer argument is only unboxed, so a null there throws.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        BannerSectionKt.CatalogItemRow(this.$index, this.$item, this.$isSelected, this.$isFocused, this.$position, this.$onClick, this.$onMoveUp, this.$onMoveDown, this.$onMoveLeft, this.$onMoveRight, composer, changed);
        return Unit.INSTANCE;
    }
}
