/*
 * A two-argument body that forwards captured values to one of three functions chosen by kind. Kind
 * 0 calls SettingsActionButton, kind 1 calls ItemListColumn, and any other kind calls
 * PlayerComposables.SettingsOptionGroup. Each one reads a composer from the first argument and
 * returns Z3.o_2.a.
 */
package tv.fenmelio.android;

import java.util.List;

public final class ComposeSectionLambda implements n4.e_2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final int index;
    public final boolean flag;
    public final int flags;

    /**
     * This is the general constructor: kind is the last argument and flags is the fifth. For kind
     * 1 and the default, index fills the third slot of the call and flags supplies the changed
     * bits.
     */
    public ComposeSectionLambda(Object obj, Object obj2, int i, boolean z, int i2, int i3) {
        this.kind = i3;
        this.first = obj;
        this.second = obj2;
        this.index = i;
        this.flag = z;
        this.flags = i2;
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        Z3.o_2 unit = Z3.o_2.a;
        switch (this.kind) {
            case 0:
                Q.o_2 composer = (Q.o_2) obj;
                ((Integer) obj2).getClass();
                // Kind 0 uses the fields differently. Its changed bits come from index | 1, and
                // the captured flags are passed unchanged as a separate last argument, as the
                // five-argument constructor sets them.
                BannerSectionKt.SettingsActionButton((String) this.first, this.flag, (n4.a_2) this.second, composer, Q.b_2.B(this.index | 1), this.flags);
                return unit;
            case 1:
                Q.o_2 composer2 = (Q.o_2) obj;
                ((Integer) obj2).intValue();
                BannerSectionKt.ItemListColumn((List) this.first, (x.s) this.second, this.index, this.flag, composer2, Q.b_2.B(this.flags | 1));
                return unit;
            default:
                Q.o_2 composer3 = (Q.o_2) obj;
                ((Integer) obj2).intValue();
                PlayerComposables.SettingsOptionGroup((String) this.first, (List) this.second, this.index, this.flag, composer3, Q.b_2.B(this.flags | 1));
                return unit;
        }
    }

    public ComposeSectionLambda(String str, boolean z, n4.a_2 onClick, int i, int i2) {
        this.kind = 0;
        this.first = str;
        this.flag = z;
        this.second = onClick;
        this.index = i;
        this.flags = i2;
    }
}
