/*
 * Orders items for sorting. With kind 0 it compares map entries by the updatedAt of their
 * WatchProgress values. With any other kind it compares S1.o_2 objects by their g field.
 */
package tv.fenmelio.android;

import java.util.Comparator;
import java.util.Map;

public final class WatchProgressComparator implements Comparator {
    /**
     * Set once in the constructor. Only 0 selects the map-entry path; every other value casts both
     * arguments to S1.o_2.
     */
    public final int kind;

    public WatchProgressComparator(int i) {
        this.kind = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // The arguments are swapped so entries are sorted in descending order.
        switch (this.kind) {
            case 0:
                return R4.k_2.h(((WatchProgress) ((Map.Entry) obj2).getValue()).getUpdatedAt(), ((WatchProgress) ((Map.Entry) obj).getValue()).getUpdatedAt());
            default:
                return R4.k_2.h(((S1.o_2) obj2).g, ((S1.o_2) obj).g);
        }
    }
}
