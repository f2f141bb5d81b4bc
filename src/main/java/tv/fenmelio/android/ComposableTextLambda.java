/*
 * A two-argument body that draws one of three pieces of content, chosen by kind, from two captured
 * objects and a boolean flag. Each kind first checks whether the low two bits of the second
 * argument equal 2 and composer.B() is true; if so, it only calls composer.R(). Kind 0 passes an
 * icon, text, padding and a color to N.e0_2.a. Kind 1 builds a clickable element for non-blank
 * text. Kind 2 draws ContentSurface for a destination. It always returns Z3.o_2.a.
 */
package tv.fenmelio.android;

public final class ComposableTextLambda implements n4.e_2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final boolean flag;

    @Override
    public final Object j(Object obj, Object obj2) {
        Q.o_2 composer = (Q.o_2) obj;
        switch (this.kind) {
            case 0:
                if ((((Number) obj2).intValue() & 3) == 2 && composer.B()) {
                    composer.R();
                    break;
                } else {
                    c0.p_2 padding = androidx.compose.foundation.layout.c_2.l(c0.m_2.b, 18);
                    // When flag is set the color is j0.p_2.c; otherwise it is the fixed value
                    // built by j0.G_2.d.
                    long color = this.flag ? j0.p_2.c : j0.G_2.d(4283782485L);
                    N.e0_2.a((p0.e_2) this.second, (String) this.first, padding, color, composer, 384, 0);
                    break;
                }
            // The default branch serves kind 2. It draws ContentSurface only when flag is false
            // and draws nothing when flag is true.
            default:
                if ((((Number) obj2).intValue() & 3) == 2 && composer.B()) {
                    composer.R();
                    break;
                } else if (!this.flag) {
                    n4.c_2 callback = (n4.c_2) this.first;
                    BannerSectionKt.ContentSurface((HomeDestination) this.second, callback, composer, 0);
                    break;
                }
                break;
            case 1:
                if ((((Number) obj2).intValue() & 3) == 2 && composer.B()) {
                    composer.R();
                    break;
                } else {
                    String str = (String) this.first;
                    // A null string, or one for which t4.h_2.Y returns true, skips drawing
                    // entirely.
                    if (str != null && !t4.h_2.Y(str)) {
                        composer.W(1905364720);
                        n4.c_2 callback = (n4.c_2) this.second;
                        boolean changed = composer.g(callback);
                        Object rememberedValue = composer.L();
                        // A new StateCallbackLambda is built only when composer.g reports that the
                        // callback changed, or when composer.L() holds Q.k_2.a. Otherwise the
                        // stored lambda is reused, so the click action stays the same object
                        // across calls.
                        if (changed || rememberedValue == Q.k_2.a) {
                            rememberedValue = new StateCallbackLambda(5, callback);
                            composer.g0(rememberedValue);
                        }
                        n4.a_2 onClick = (n4.a_2) rememberedValue;
                        composer.p(false);
                        Y.d_2 content = ComposableCache.lambda;
                        // flag is passed as the third argument to N.T0_2.e, and
                        // ComposableCache.lambda is passed as the content.
                        N.T0_2.e(onClick, null, this.flag, null, null, content, composer, 196608, 26);
                        break;
                    }
                }
                break;
        }
        return Z3.o_2.a;
    }

    /**
     * Kind 1 stores the string in first and the callback in second. Kind 2 reverses this and
     * stores the callback in first.
     */
    public ComposableTextLambda(String str, n4.c_2 callback, boolean z) {
        this.kind = 1;
        this.first = str;
        this.second = callback;
        this.flag = z;
    }

    public ComposableTextLambda(p0.e_2 icon, String str, boolean z) {
        this.kind = 0;
        this.second = icon;
        this.first = str;
        this.flag = z;
    }

    public ComposableTextLambda(boolean z, HomeDestination destination, n4.c_2 callback) {
        this.kind = 2;
        this.flag = z;
        this.second = destination;
        this.first = callback;
    }
}
