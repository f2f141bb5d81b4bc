/*
 * Draws favorite-related content, chosen by $variant. Variant 0 draws a CircularProgressIndicator
 * only while the item is a favorite and draws nothing otherwise. Any other variant always draws
 * one Icon whose image, text and color follow isFavorite. A favorite gets Icons.Filled.Favorite
 * with "Remove favorite" and SelectedRowColor. A non-favorite gets the outlined heart with "Add
 * favorite" and FocusColor.
 */
package tv.fenmelio.android;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.FavoriteBorderKt;
import androidx.compose.material.icons.filled.FavoriteKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FavoriteButtonLambda implements Function2 {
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
                // Drawing is skipped, with only composer.skipToGroupEnd() running, when the changed
                // value ends in 2 under mask 3 (for example 2 or 6) and composer.getSkipping() is
                // true. Values 0 and 1 always draw.
                if ((((Number) changedObject).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else if (isFavorite) {
                    ComposeInterop.CircularProgressIndicator(ComposeInterop.size(Modifier.Companion, 18f), BannerSectionKt.getFocusedContainerColor(), 2f, composer, 438);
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
                        // The outlined heart is built by its first use and cached by the icon set.
                        icon = FavoriteBorderKt.getFavoriteBorder(Icons.Filled.INSTANCE);
                    }
                    if (isFavorite) {
                        str = "Remove favorite";
                    } else {
                        str = "Add favorite";
                    }
                    ComposeInterop.Icon(icon, str, Modifier.Companion, isFavorite ? BannerSectionKt.getSelectedRowColor() : BannerSectionKt.getFocusColor(), composer2, 0, 0);
                }
                return unit;
            }
        }
    }
}
