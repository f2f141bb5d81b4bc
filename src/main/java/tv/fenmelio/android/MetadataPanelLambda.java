/*
 * A two-argument body that calls BannerSectionKt.CatalogPosterCard with values captured at
 * construction: a catalog item, its TmdbMetadata, an enabled flag, three h0.q_2 values and two
 * callbacks. The composer comes from the first argument. The changed bits are the captured value
 * with bit 0 set, passed through Q.b_2.B.
 */
package tv.fenmelio.android;

import tv.fenmelio.android.data.CatalogItem;
import tv.fenmelio.android.data.TmdbMetadata;

public final class MetadataPanelLambda implements n4.e_2 {
    public final CatalogItem item;
    public final TmdbMetadata metadata;
    public final boolean enabled;
    public final h0.q_2 firstFocus;
    public final n4.a_2 onClick;
    public final n4.c_2 onSelect;
    public final h0.q_2 secondFocus;
    public final h0.q_2 thirdFocus;
    public final int changed;

    /**
     * The constructor takes its arguments in the order CatalogPosterCard expects them, except for
     * the composer and the flags, which j supplies at call time.
     */
    public MetadataPanelLambda(CatalogItem catalogItem, TmdbMetadata tmdbMetadata, boolean z, h0.q_2 firstFocus, n4.a_2 onClick, n4.c_2 onSelect, h0.q_2 secondFocus, h0.q_2 thirdFocus, int i) {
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
    public final Object j(Object obj, Object obj2) {
        Q.o_2 composer = (Q.o_2) obj;
        ((Integer) obj2).getClass();
        int updateChangedFlags = Q.b_2.B(this.changed | 1);
        CatalogItem catalogItem = this.item;
        h0.q_2 secondFocus = this.secondFocus;
        h0.q_2 thirdFocus = this.thirdFocus;
        BannerSectionKt.CatalogPosterCard(catalogItem, this.metadata, this.enabled, this.firstFocus, this.onClick, this.onSelect, secondFocus, thirdFocus, composer, updateChangedFlags);
        return Z3.o_2.a;
    }
}
