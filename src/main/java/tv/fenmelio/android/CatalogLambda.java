/*
 * Re-invokes BannerSectionKt.ChannelRow with a stored int, a CatalogItem, four Boolean flags and
 * the action callback.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import tv.fenmelio.android.data.CatalogItem;

public final class CatalogLambda implements Function2 {
    public final int $changed;
    public final CatalogItem $item;
    public final boolean $isArchiveBlocked;
    public final boolean $isFavorite;
    public final boolean $isHidden;
    public final boolean $isMediaBlocked;
    public final Function1 $onAction;
    public final int $$default;

    /**
     * The first int becomes ChannelRow's first argument, while the last one, stored as $$default,
     * supplies the flags.
     */
    public CatalogLambda(int i, CatalogItem catalogItem, boolean z, boolean z2, boolean z3, boolean z4, Function1 actionProducer, int i2) {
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
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // $$default is the value ORed with 1 and converted by updateChangedFlags, while $changed goes in
        // unchanged as the leading argument.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$default | 1);
        BannerSectionKt.ChannelRow(this.$changed, this.$item, this.$isHidden, this.$isFavorite, this.$isMediaBlocked, this.$isArchiveBlocked, this.$onAction, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
