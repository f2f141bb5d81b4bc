/*
 * A click action that passes a captured catalog item to a callback. Kinds 0 and 1 pass the item
 * itself, and any other kind passes the item's id.
 */
package tv.fenmelio.android;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import tv.fenmelio.android.data.CatalogItem;

public final class ItemClickLambda implements Function0 {
    public final int kind;
    public final Function1 callback;
    public final CatalogItem item;

    public ItemClickLambda(Function1 callback, CatalogItem catalogItem, int i) {
        this.kind = i;
        this.callback = callback;
        this.item = catalogItem;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Function1 callback = this.callback;
        switch (i) {
            case 0:
                callback.invoke(this.item);
                break;
            case 1:
                callback.invoke(this.item);
                break;
            default:
                CatalogItem catalogItem = this.item;
                // For this kind a null item sends nothing to the callback, while kinds 0 and 1
                // pass null on as it is.
                if (catalogItem != null) {
                    callback.invoke(catalogItem.getId());
                    break;
                }
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * This constructor builds kind 2, the form that passes the id.
     */
    public ItemClickLambda(CatalogItem catalogItem, Function1 callback) {
        this.kind = 2;
        this.item = catalogItem;
        this.callback = callback;
    }
}
