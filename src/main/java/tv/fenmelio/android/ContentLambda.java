/*
 * Holds every argument of one BannerSectionKt.CatalogItemRow call and replays that call from j,
 * which receives a Q.o_2 composer and an Integer. The constructor copies the row index, item,
 * selected and focused flags, position, click handler, four move callbacks and a bit mask. j
 * passes them on in the same order, so each instance always reproduces the same row.
 */
package tv.fenmelio.android;

import tv.fenmelio.android.data.CatalogItem;

public final class ContentLambda implements n4.e_2 {
    public final int $$changed;
    public final int $index;
    public final CatalogItem $item;
    public final h0.q_2 $onClick;
    public final n4.a_2 $onMoveDown;
    public final n4.a_2 $onMoveLeft;
    public final n4.a_2 $onMoveRight;
    public final n4.a_2 $onMoveUp;
    public final int $position;
    public final boolean $isSelected;
    public final boolean $isFocused;

    public ContentLambda(int $index, CatalogItem $item, boolean $isSelected, boolean $isFocused, int $position, h0.q_2 $onClick, n4.a_2 $onMoveUp, n4.a_2 $onMoveDown, n4.a_2 $onMoveLeft, n4.a_2 $onMoveRight, int $changed) {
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
    public final Object j(Object composerObject, Object changedObject) {
        Q.o_2 composer = (Q.o_2) composerObject;
        ((Integer) changedObject).intValue();
        // Bit 0 of the stored mask is always forced on before Q.b_2.B, so a stored 4 goes in as 5
        // and a stored 5 stays 5. The Integer argument is only unboxed, so a null there throws.
        int changed = Q.b_2.B(this.$$changed | 1);
        BannerSectionKt.CatalogItemRow(this.$index, this.$item, this.$isSelected, this.$isFocused, this.$position, this.$onClick, this.$onMoveUp, this.$onMoveDown, this.$onMoveLeft, this.$onMoveRight, composer, changed);
        return Z3.o_2.a;
    }
}
