/*
 * The page modifier of full-screen TV pages: the shared page background with the given tint.
 */
package tv.fenmelio.android.patch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import tv.fenmelio.android.PageBackgroundKtKt;

public final class ReorderFocus {
    private ReorderFocus() {}

    public static Modifier page(Modifier modifier, long color, Composer composer, int changed) {
        return PageBackgroundKtKt.anyTvPageBackground(modifier, color, composer, changed, 0);
    }
}
