/*
 * A click action that writes index into selected, resets the focus position to 0, and returns
 * Z3.o_2.a.
 */
package tv.fenmelio.android;

public final class SeekLambda implements n4.a_2 {
    public final int index;
    public final Q.b0_2 selected;
    public final Q.b0_2 focus;

    public SeekLambda(int i, Q.b0_2 selected, Q.b0_2 focus) {
        this.index = i;
        this.selected = selected;
        this.focus = focus;
    }

    @Override
    public final Object a() {
        N.J unused = BannerSectionKt.defaultColors;
        this.selected.g(this.index);
        // Focus always returns to position 0 when a new index is chosen.
        BannerSectionKt.setFocusIndex(this.focus, 0);
        return Z3.o_2.a;
    }
}
