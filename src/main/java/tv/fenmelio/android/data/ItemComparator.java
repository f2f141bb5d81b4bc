/*
 * A single Comparator serves three element types, chosen by kind. 0 orders TmdbCastResult by order
 * ascending, 1 orders BannerItem by display order ascending, and any other value orders RankedItem by
 * rank.
 */
package tv.fenmelio.android.data;

import java.util.Comparator;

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
                return kotlin.comparisons.ComparisonsKt.compareValues(((TmdbCastResult) first).getOrder(), ((TmdbCastResult) second).getOrder());
            case 1:
                return kotlin.comparisons.ComparisonsKt.compareValues(((BannerItem) first).getDisplayOrder(), ((BannerItem) second).getDisplayOrder());
            default:
                // Descending by rank
                return kotlin.comparisons.ComparisonsKt.compareValues(((RankedItem) second).rank, ((RankedItem) first).rank);
        }
    }
}
