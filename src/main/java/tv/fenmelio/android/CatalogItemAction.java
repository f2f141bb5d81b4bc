/*
 * Captures the inputs of one BannerSectionKt.LiveChannelPanel call: an item, the selected item,
 * two flags, a selection callback and a modifier. This lets the call be replayed with a fresh
 * Composer. invoke ignores its second argument and returns Unit.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import tv.fenmelio.android.data.CatalogItem;

public final class CatalogItemAction implements Function2 {
    public final int $changed;
    public final Function0 $onSelect;
    /**
     * This field holds the Modifier passed in as the modifier parameter.
     */
    public final Modifier $scope;
    public final CatalogItem item;
    public final CatalogItem selectedItem;
    public final boolean selected;
    public final boolean focused;

    public CatalogItemAction(CatalogItem item, CatalogItem selectedItem, boolean selected, boolean focused, Function0 onSelect, Modifier modifier, int changed) {
        this.item = item;
        this.selectedItem = selectedItem;
        this.selected = selected;
        this.focused = focused;
        this.$onSelect = onSelect;
        this.$scope = modifier;
        this.$changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
        Function0 onSelect = this.$onSelect;
        Modifier modifier = this.$scope;
        // The booleans are forwarded as selected then focused, the same order as the constructor.
        // Swapping them in either place would swap them in the panel call without a type error.
        // The change mask gets its lowest bit set before updateChangedFlags.
        BannerSectionKt.LiveChannelPanel(this.item, this.selectedItem, this.selected, this.focused, onSelect, modifier, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
