/*
 * Draws favorite-related content, chosen by $variant. Variant 0 draws a spinner only while the item
 * is a favorite and draws nothing otherwise. Any other variant always draws one Icon
 * whose image, text and color follow isFavorite. A favorite gets the Favorite icon with "Remove favorite"
 * and SelectedRowColor. A non-favorite gets the cached icon with "Add favorite" and FocusColor.
 */
package tv.fenmelio.android;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.FavoriteKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.SolidColor;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.compose.ui.graphics.vector.VectorKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FavoriteButtonLambda implements Function2 {
    private static ImageVector favoriteBorder;
    public final boolean $isFavorite;
    public final int $variant;

    public FavoriteButtonLambda(int $variant, boolean $isFavorite) {
        this.$variant = $variant;
        this.$isFavorite = $isFavorite;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Unit unit = Unit.INSTANCE;
        boolean isFavorite = this.$isFavorite;
        switch (this.$variant) {
            case 0: {
                Composer composer = (Composer) composerObject;
                // Drawing is skipped, with only composer.skipToGroupEnd() running, when the changed value ends
                // in 2 under mask 3 (for example 2 or 6) and composer.getSkipping() is true. Values 0 and 1
                // always draw.
                if ((((Number) changedObject).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else if (isFavorite) {
                    ComposeInterop.CircularProgressIndicator(ComposeInterop.size(Modifier.Companion, 18), BannerSectionKt.getFocusedContainerColor(), 2, composer, 438);
                }
                return unit;
            }
            default: {
                Composer composer2 = (Composer) composerObject;
                if ((((Number) changedObject).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    ImageVector icon;
                    String str;
                    if (isFavorite) {
                        icon = FavoriteKt.getFavorite(Icons.Filled.INSTANCE);
                    } else {
                        icon = favoriteBorder;
                        // favoriteBorder is static, so the icon is built only by the first call that
                        // finds it null. Every later call, from any instance, reuses the stored
                        // object.
                        if (icon == null) {
                            // Build the outlined heart icon once and cache it
                            ImageVector.Builder builder = ComposeInterop.ImageVectorBuilder("Filled.FavoriteBorder", 24.0f, 24.0f, 24.0f, 24.0f);
                            int fillType = VectorKt.getDefaultFillType();
                            SolidColor fill = ComposeInterop.SolidColor(ColorKt.Color(0xFF000000L));
                            PathBuilder path = new PathBuilder();
                            path.moveTo(16.5f, 3.0f);
                            path.curveToRelative(-1.74f, 0.0f, -3.41f, 0.81f, -4.5f, 2.09f);
                            path.curveTo(10.91f, 3.81f, 9.24f, 3.0f, 7.5f, 3.0f);
                            path.curveTo(4.42f, 3.0f, 2.0f, 5.42f, 2.0f, 8.5f);
                            path.curveToRelative(0.0f, 3.78f, 3.4f, 6.86f, 8.55f, 11.54f);
                            path.lineTo(12.0f, 21.35f);
                            path.lineToRelative(1.45f, -1.32f);
                            path.curveTo(18.6f, 15.36f, 22.0f, 12.28f, 22.0f, 8.5f);
                            path.curveTo(22.0f, 5.42f, 19.58f, 3.0f, 16.5f, 3.0f);
                            // This close() ends the calls that began with moveTo(16.5, 3.0). The next
                            // group begins with moveTo(12.1, 18.55) and ends with the second close().
                            path.close();
                            path.moveTo(12.1f, 18.55f);
                            path.lineToRelative(-0.1f, 0.1f);
                            path.lineToRelative(-0.1f, -0.1f);
                            path.curveTo(7.14f, 14.24f, 4.0f, 11.39f, 4.0f, 8.5f);
                            path.curveTo(4.0f, 6.5f, 5.5f, 5.0f, 7.5f, 5.0f);
                            path.curveToRelative(1.54f, 0.0f, 3.04f, 0.99f, 3.57f, 2.36f);
                            path.horizontalLineToRelative(1.87f);
                            path.curveTo(13.46f, 5.99f, 14.96f, 5.0f, 16.5f, 5.0f);
                            path.curveToRelative(2.0f, 0.0f, 3.5f, 1.5f, 3.5f, 3.5f);
                            path.curveToRelative(0.0f, 2.89f, -3.14f, 5.74f, -7.9f, 10.05f);
                            path.close();
                            // The path goes in with an empty name and a black fill,
                            // and builder.build() then yields the icon that is cached below.
                            ComposeInterop.addPath(builder, path.getNodes(), fillType, "", fill, 1.0f, null, 1.0f, 1.0f, 0, 2, 1.0f);
                            icon = builder.build();
                            favoriteBorder = icon;
                        }
                    }
                    if (isFavorite) {
                        str = "Remove favorite";
                    } else {
                        str = "Add favorite";
                    }
                    ComposeInterop.Icon(icon, str, null, isFavorite ? BannerSectionKt.getSelectedRowColor() : BannerSectionKt.getFocusColor(), composer2, 0, 4);
                }
                return unit;
            }
        }
    }
}
