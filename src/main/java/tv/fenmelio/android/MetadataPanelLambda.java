/*
 * A two-argument body that calls BannerSectionKt.CatalogPosterCard with values captured at
 * construction: a catalog item, its TmdbMetadata, an enabled flag, three FocusRequester values and two
 * callbacks. The composer comes from the first argument. The changed bits are the captured value
 * with bit 0 set, passed through updateChangedFlags.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import tv.fenmelio.android.data.CatalogItem;
import tv.fenmelio.android.data.TmdbMetadata;

public final class MetadataPanelLambda implements Function2 {
    public final CatalogItem item;
    public final TmdbMetadata metadata;
    public final boolean enabled;
    public final FocusRequester firstFocus;
    public final Function0 onClick;
    public final Function1 onSelect;
    public final FocusRequester secondFocus;
    public final FocusRequester thirdFocus;
    public final int changed;

    /**
     * The constructor takes its arguments in the order CatalogPosterCard expects them, except for
     * the composer and the flags, which j supplies at call time.
     */
    public MetadataPanelLambda(CatalogItem catalogItem, TmdbMetadata tmdbMetadata, boolean z, FocusRequester firstFocus, Function0 onClick, Function1 onSelect, FocusRequester secondFocus, FocusRequester thirdFocus, int i) {
        this.item = catalogItem;
        this.metadata = tmdbMetadata;
        this.enabled = z;
        this.firstFocus = firstFocus;
        this.onClick = onClick;
        this.onSelect = onSelect;
        this.secondFocus = secondFocus;
        this.thirdFocus = thirdFocus;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        CatalogItem catalogItem = this.item;
        FocusRequester secondFocus = this.secondFocus;
        FocusRequester thirdFocus = this.thirdFocus;
        BannerSectionKt.CatalogPosterCard(catalogItem, this.metadata, this.enabled, this.firstFocus, this.onClick, this.onSelect, secondFocus, thirdFocus, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
