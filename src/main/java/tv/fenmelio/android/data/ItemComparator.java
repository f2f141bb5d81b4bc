/*
 * A single Comparator serves three element types, chosen by kind. 0 orders TmdbCastResult by order
 * ascending, 1 orders BannerItem by sort order ascending, and any other value orders RankedCatalogItem by
 * added time.
 */
package tv.fenmelio.android.data;

import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

public final class ItemComparator implements Comparator {
    /**
     * kind must match the element type being sorted; a mismatch throws ClassCastException on the
     * first compare.
     */
    public final int kind;

    public ItemComparator(int kind) {
        this.kind = kind;
    }

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        switch (kind) {
            case 0:
                return ComparisonsKt.compareValues(((TmdbCastResult) first).getOrder(), ((TmdbCastResult) second).getOrder());
            case 1:
                return ComparisonsKt.compareValues(((BannerItem) first).getDisplayOrder(), ((BannerItem) second).getDisplayOrder());
            default:
                // Descending by added time
                return ComparisonsKt.compareValues(((RankedCatalogItem) second).getAddedAtMillis(), ((RankedCatalogItem) first).getAddedAtMillis());
        }
    }
}
