/*
 * Supplies the theme picker row: it hands a fixed two-entry list and the stored theme choice to
 * BannerSectionKt.SettingsChoiceGroup. Title, value, modifier, callback and composer are forwarded
 * unchanged.
 */
package tv.fenmelio.android.patch;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import tv.fenmelio.android.BannerSectionKt;

public final class ThemeSettings {
    /**
     * Unmodifiable, so the single shared list passed on every render cannot be changed by the
     * receiving group.
     */
    private static final List<String> OPTIONS =
            Collections.unmodifiableList(Arrays.asList("Blue", "Red"));

    private ThemeSettings() {
    }

    // The passed options and selection are ignored; the fixed theme list and the stored choice are shown.
    public static void render(
            String title,
            String value,
            List<?> unusedOlderOptions,
            String unusedOlderSelected,
            Modifier modifier,
            Function1<String, Unit> onSelect,
            Composer composer,
            int changed) {
        // The value the composer holds for LocalContext is checked as a
        // Context. Anything else, including null, makes "Red" the selected entry.
        Object contextValue = composer.consume(AndroidCompositionLocals_androidKt.getLocalContext());
        String selected = contextValue instanceof Context
                ? ThemePrefs.selected((Context) contextValue)
                : "Red";
        BannerSectionKt.SettingsChoiceGroup(
                title, value, OPTIONS, selected, modifier, onSelect, composer, 0);
    }
}
