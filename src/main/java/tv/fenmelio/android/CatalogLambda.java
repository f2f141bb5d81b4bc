/*
 * Re-invokes BannerSectionKt.ChannelRow with a stored int, a CatalogItem, four Boolean flags and
 * the action callback.
 */
package tv.fenmelio.android;

import tv.fenmelio.android.data.CatalogItem;

public final class CatalogLambda implements n4.e_2 {
    public final int $changed;
    public final CatalogItem $item;
    public final boolean $isArchiveBlocked;
    public final boolean $isFavorite;
    public final boolean $isHidden;
    public final boolean $isMediaBlocked;
    public final n4.c_2 $onAction;
    public final int $$default;

    /**
     * The first int becomes ChannelRow's first argument, while the last one, stored as $$default,
     * supplies the flags.
     */
    public CatalogLambda(int i, CatalogItem catalogItem, boolean z, boolean z2, boolean z3, boolean z4, n4.c_2 actionProducer, int i2) {
        this.$changed = i;
        this.$item = catalogItem;
        this.$isHidden = z;
        this.$isFavorite = z2;
        this.$isMediaBlocked = z3;
        this.$isArchiveBlocked = z4;
        this.$onAction = actionProducer;
        this.$$default = i2;
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        Q.o_2 composer = (Q.o_2) obj;
        ((Integer) obj2).intValue();
        // $$default is the value ORed with 1 and converted by Q.b_2.B, while $changed goes in
        // unchanged as the leading argument.
        int updateChangedFlags = Q.b_2.B(this.$$default | 1);
        BannerSectionKt.ChannelRow(this.$changed, this.$item, this.$isHidden, this.$isFavorite, this.$isMediaBlocked, this.$isArchiveBlocked, this.$onAction, composer, updateChangedFlags);
        return Z3.o_2.a;
    }
}
