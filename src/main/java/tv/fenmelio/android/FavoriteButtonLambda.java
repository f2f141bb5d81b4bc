/*
 * Draws favorite-related content, chosen by $variant. Variant 0 draws N.R0_2.a only while the item
 * is a favorite and draws nothing otherwise. Any other variant always draws one N.e0_2.a icon
 * whose image, text and color follow isFavorite. A favorite gets a.a_2.e0() with "Remove favorite"
 * and SelectedRowColor. A non-favorite gets the cached icon with "Add favorite" and FocusColor.
 */
package tv.fenmelio.android;

public final class FavoriteButtonLambda implements n4.e_2 {
    public final boolean $isFavorite;
    public final int $variant;

    public FavoriteButtonLambda(int $variant, boolean $isFavorite) {
        this.$variant = $variant;
        this.$isFavorite = $isFavorite;
    }

    @Override
    public final Object j(Object composerObject, Object changedObject) {
        Z3.o_2 unit = Z3.o_2.a;
        boolean isFavorite = this.$isFavorite;
        switch (this.$variant) {
            case 0: {
                Q.o_2 composer = (Q.o_2) composerObject;
                // Drawing is skipped, with only composer.R() running, when the changed value ends
                // in 2 under mask 3 (for example 2 or 6) and composer.B() is true. Values 0 and 1
                // always draw.
                if ((((Number) changedObject).intValue() & 3) == 2 && composer.B()) {
                    composer.R();
                } else if (isFavorite) {
                    N.R0_2.a(androidx.compose.foundation.layout.c_2.l(c0.m_2.b, 18), BannerSectionKt.focusedContainerColor, 2, 0L, 0, composer, 438, 24);
                }
                return unit;
            }
            default: {
                Q.o_2 composer2 = (Q.o_2) composerObject;
                if ((((Number) changedObject).intValue() & 3) == 2 && composer2.B()) {
                    composer2.R();
                } else {
                    p0.e_2 icon;
                    String str;
                    if (isFavorite) {
                        icon = a.a_2.e0();
                    } else {
                        icon = R4.k_2.b;
                        // R4.k_2.b is static, so the icon is built only by the first call that
                        // finds it null. Every later call, from any instance, reuses the stored
                        // object.
                        if (icon == null) {
                            // Build the outlined heart icon once and cache it
                            p0.d_2 builder = new p0.d_2("Filled.FavoriteBorder", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                            int fillType = p0.G_2.a;
                            j0.M_2 fill = new j0.M_2(j0.p_2.b);
                            J4.p_2 path = new J4.p_2(2);
                            path.r(16.5f, 3.0f);
                            path.l(-1.74f, 0.0f, -3.41f, 0.81f, -4.5f, 2.09f);
                            path.k(10.91f, 3.81f, 9.24f, 3.0f, 7.5f, 3.0f);
                            path.k(4.42f, 3.0f, 2.0f, 5.42f, 2.0f, 8.5f);
                            path.l(0.0f, 3.78f, 3.4f, 6.86f, 8.55f, 11.54f);
                            path.p(12.0f, 21.35f);
                            path.q(1.45f, -1.32f);
                            path.k(18.6f, 15.36f, 22.0f, 12.28f, 22.0f, 8.5f);
                            path.k(22.0f, 5.42f, 19.58f, 3.0f, 16.5f, 3.0f);
                            // This j() closes the calls that began with r(16.5, 3.0). The next
                            // group begins with r(12.1, 18.55) and ends with the second j().
                            path.j();
                            path.r(12.1f, 18.55f);
                            path.q(-0.1f, 0.1f);
                            path.q(-0.1f, -0.1f);
                            path.k(7.14f, 14.24f, 4.0f, 11.39f, 4.0f, 8.5f);
                            path.k(4.0f, 6.5f, 5.5f, 5.0f, 7.5f, 5.0f);
                            path.l(1.54f, 0.0f, 3.04f, 0.99f, 3.57f, 2.36f);
                            path.o(1.87f);
                            path.k(13.46f, 5.99f, 14.96f, 5.0f, 16.5f, 5.0f);
                            path.l(2.0f, 0.0f, 3.5f, 1.5f, 3.5f, 3.5f);
                            path.l(0.0f, 2.89f, -3.14f, 5.74f, -7.9f, 10.05f);
                            path.j();
                            // The path goes in with an empty name and a fill built from j0.p_2.b,
                            // and builder.b() then yields the icon that is cached below.
                            p0.d_2.a(builder, path.a, "", fill, 1.0f, null, 1.0f, 1.0f, 0, 2, 1.0f, 14336);
                            icon = builder.b();
                            R4.k_2.b = icon;
                        }
                    }
                    if (isFavorite) {
                        str = "Remove favorite";
                    } else {
                        str = "Add favorite";
                    }
                    N.e0_2.a(icon, str, null, isFavorite ? BannerSectionKt.SelectedRowColor : BannerSectionKt.FocusColor, composer2, 0, 4);
                }
                return unit;
            }
        }
    }
}
