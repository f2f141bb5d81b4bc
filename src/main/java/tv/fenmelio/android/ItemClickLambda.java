/*
 * A click action that passes a captured catalog item to a callback. Kinds 0 and 1 pass the item
 * itself, and any other kind passes the item's id.
 */
package tv.fenmelio.android;

import tv.fenmelio.android.data.CatalogItem;

public final class ItemClickLambda implements n4.a_2 {
    public final int kind;
    public final n4.c_2 callback;
    public final CatalogItem item;

    public ItemClickLambda(n4.c_2 callback, CatalogItem catalogItem, int i) {
        this.kind = i;
        this.callback = callback;
        this.item = catalogItem;
    }

    @Override
    public final Object a() {
        int i = this.kind;
        n4.c_2 callback = this.callback;
        switch (i) {
            case 0:
                callback.b(this.item);
                break;
            case 1:
                callback.b(this.item);
                break;
            default:
                CatalogItem catalogItem = this.item;
                // For this kind a null item sends nothing to the callback, while kinds 0 and 1
                // pass null on as it is.
                if (catalogItem != null) {
                    callback.b(catalogItem.getId());
                    break;
                }
                break;
        }
        return Z3.o_2.a;
    }

    /**
     * This constructor builds kind 2, the form that passes the id.
     */
    public ItemClickLambda(CatalogItem catalogItem, n4.c_2 callback) {
        this.kind = 2;
        this.item = catalogItem;
        this.callback = callback;
    }
}
