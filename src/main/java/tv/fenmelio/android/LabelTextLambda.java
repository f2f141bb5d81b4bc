/*
 * Draws text with TextRenderer, padded by 12 and 5, with font weight Q0.k_2.o. When selected is
 * true the color is j0.p_2.b, otherwise j0.p_2.c.
 */
package tv.fenmelio.android;

public final class LabelTextLambda implements n4.e_2 {
    public final boolean selected;
    public final String text;

    public LabelTextLambda(String str, boolean z) {
        this.selected = z;
        this.text = str;
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        Q.o_2 composer = (Q.o_2) obj;
        // When the low two bits of the second argument equal 2 and composer.B() is true, only
        // composer.R() runs and no text is drawn.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.B()) {
            composer.R();
        } else {
            c0.p_2 padding = androidx.compose.foundation.layout.a_2.j(c0.m_2.b, 12, 5);
            long color = this.selected ? j0.p_2.b : j0.p_2.c;
            Q0.k_2 fontWeight = Q0.k_2.o;
            TextRenderer.render(this.text, padding, color, 0L, null, fontWeight, null, 0L, null, null, 0L, 2, false, 1, 0, null, null, composer, 196656, 3120, 120792);
        }
        return Z3.o_2.a;
    }
}
