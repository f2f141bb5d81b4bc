/*
 * Supplies the theme picker row: it hands a fixed two-entry list and the stored theme choice to
 * BannerSectionKt.SettingsChoiceGroup. Title, value, modifier, callback and composer are forwarded
 * unchanged.
 */
package tv.fenmelio.android.patch;

import Q.o_2;

import android.content.Context;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import c0.p_2;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import n4.c_2;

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
            p_2 modifier,
            c_2 onSelect,
            o_2 composer,
            int changed) {
        // The value composer.k returns for AndroidCompositionLocals_androidKt.b is checked as a
        // Context. Anything else, including null, makes "Red" the selected entry.
        Object contextValue = composer.k(AndroidCompositionLocals_androidKt.b);
        String selected = contextValue instanceof Context
                ? ThemePrefs.selected((Context) contextValue)
                : "Red";
        BannerSectionKt.SettingsChoiceGroup(
                title, value, OPTIONS, selected, modifier, onSelect, composer, 0);
    }
}
