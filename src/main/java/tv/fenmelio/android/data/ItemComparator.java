/*
 * A single Comparator serves three element types, chosen by kind. 0 orders TmdbCastResult by order
 * ascending, 1 orders BannerItem by sort order ascending, and any other value orders RankedItem by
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
                return R4.k_2.h(((TmdbCastResult) first).getOrder(), ((TmdbCastResult) second).getOrder());
            case 1:
                return R4.k_2.h(((BannerItem) first).getSortOrder(), ((BannerItem) second).getSortOrder());
            default:
                // Descending by rank
                return R4.k_2.h(((RankedItem) second).rank, ((RankedItem) first).rank);
        }
    }
}
