/*
 * Composes two blocks of account text: a device identifier on one side, and the active code with
 * the remaining days on the other. render reads context, configuration and layout direction from
 * composition locals, gets the current time from HomeInfoClock, and finds stored preferences by
 * walking the context chain to MainActivity. The expiry comes from the UI state's bootstrap
 * account when it has a usable value, otherwise from the stored "expires_at" string. Both blocks
 * go through text, which places them with side padding and a width capped at half the usable
 * screen.
 */
package tv.fenmelio.android.patch;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.AbsoluteAlignment;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.LayoutDirection;

import java.util.TimeZone;

import tv.fenmelio.android.ComposeInterop;
import tv.fenmelio.android.PlayerUiState;
import tv.fenmelio.android.MainActivity;
import tv.fenmelio.android.Translations;
import tv.fenmelio.android.PlayerViewModel;

public final class HomeInfo {

    /**
     * Shown in place of any null, blank or "0" value.
     */
    private static final String UNAVAILABLE = "Not available";

    private HomeInfo() {
    }

    private static final int TEXT_DEFAULTS = 115152;

    public static void render(Object uiState, boolean tablet, Object composer) {
        Composer cp = (Composer) composer;
        // Must be matched by the endReplaceGroup at the end of render. Nothing in between returns early,
        // so the pair stays balanced.
        cp.startReplaceGroup(1212763718);
        Context context = (Context) cp.consume(AndroidCompositionLocals_androidKt.getLocalContext());
        Configuration configuration = (Configuration) cp.consume(AndroidCompositionLocals_androidKt.getLocalConfiguration());
        // Any direction other than Ltr counts as right-to-left and swaps the two alignments below.
        boolean rtl = cp.consume(CompositionLocalsKt.getLocalLayoutDirection()) != LayoutDirection.Ltr;
        long now = HomeInfoClock.remember(context, cp).now();
        SharedPreferences prefs = canonicalPreferences(context);
        String deviceId = DeviceIdentity.androidId(context);
        String code = read(prefs, "code");
        // The stored value is used only when the bootstrap expiry is null, blank or "0".
        String expiry = bootstrapExpiry(uiState);
        if (missing(expiry)) {
            expiry = read(prefs, "expires_at");
        }
        float padding = tablet ? 32f : 16f;
        float screenWidth = configuration.screenWidthDp;
        // Widths under 160 dp are replaced with a default of 960 (tablet) or 360.
        if (screenWidth < 160f) {
            screenWidth = tablet ? 960f : 360f;
        }
        // Removes padding on both sides plus a 12-unit gap. On a 360 dp phone: 360 - 32 - 12 =
        // 316, so half is 158.
        float available = screenWidth - padding * 2f - 12f;
        // Kept between 96 and 320. A 960 dp tablet gives (960 - 64 - 12) / 2 = 442, which is
        // capped to 320.
        float half = Math.max(96f, Math.min(320f, available / 2f));

        // The device ID goes on the leading side, limited to one line.
        text(
                "Device ID: " + available(deviceId),
                rtl ? AbsoluteAlignment.INSTANCE.getBottomRight() : AbsoluteAlignment.INSTANCE.getBottomLeft(),
                true,
                padding,
                half,
                1,
                cp
        );
        // Code and remaining days go on the trailing side, two lines, with days counted in the
        // device's default time zone.
        text(
                "Active code : " + available(code)
                        + "\nRemaining Days : " + HomeExpiry.daysRemaining(
                        expiry,
                        now,
                        TimeZone.getDefault()
                ),
                rtl ? AbsoluteAlignment.INSTANCE.getBottomLeft() : AbsoluteAlignment.INSTANCE.getBottomRight(),
                false,
                padding,
                half,
                2,
                cp
        );
        cp.endReplaceGroup();
    }

    private static void text(String value,
                             Alignment alignment,
                             boolean title,
                             float padding,
                             float width,
                             int maxLines,
                             Composer c) {
        // Each block is aligned to one side, padded by the given padding at both ends plus 8 at
        // the bottom, and sized to the given width. Sizes are passed as packed sp values from
        // toTextUnit.
        Translations.TranslatedText(
                value,
                ComposeInterop.width(ComposeInterop.padding(BoxScopeInstance.INSTANCE.align(Modifier.Companion, alignment), padding, 0f, padding, 8f), width),
                ColorKt.Color(4293848814L),
                toTextUnit(10f),
                null,
                FontWeight.Companion.getNormal(),
                null,
                0L,
                null,
                ComposeInterop.TextAlign(title ? 1 : 2),
                toTextUnit(12f),
                2,
                true,
                maxLines,
                0,
                null,
                null,
                c,
                0,
                0,
                TEXT_DEFAULTS
        );
    }

    // Packs the float bits with the sp unit flag in the upper half.
    private static long toTextUnit(float sp) {
        // For 10f the float bits are 0x41200000, so the result is 0x141200000.
        return Float.floatToIntBits(sp) & 0xFFFFFFFFL | 0x100000000L;
    }

    private static SharedPreferences canonicalPreferences(Context context) {
        // Unwraps at most 16 ContextWrapper layers to find MainActivity. Hitting the limit returns
        // null.
        for (int i = 0; context != null && i < 16; i++) {
            try {
                if (context instanceof MainActivity) {
                    PlayerViewModel player = (PlayerViewModel) ((MainActivity) context)
                            .viewModel
                            .getValue();
                    // Returns null unless the stored object really is a SharedPreferences.
                    Object stored = player.getCatalogRepository().deviceStore.preferences;
                    return stored instanceof SharedPreferences
                            ? (SharedPreferences) stored
                            : null;
                }
                if (!(context instanceof ContextWrapper)) {
                    return null;
                }
                Context base = ((ContextWrapper) context).getBaseContext();
                // A wrapper whose base is itself would loop forever, so the walk stops here.
                if (base == context) {
                    return null;
                }
                context = base;
            } catch (RuntimeException ignored) {
                return null;
            }
        }
        return null;
    }

    private static String bootstrapExpiry(Object uiState) {
        try {
            // A null or wrongly typed state throws inside the try and ends up as null.
            PlayerUiState state = (PlayerUiState) uiState;
            if (state.getBootstrap() == null || state.getBootstrap().getDevice() == null) {
                return null;
            }
            return state.getBootstrap().getDevice().getExpiresAt();
        } catch (RuntimeException ignored) {
            return null;
        }
    }

    private static String read(SharedPreferences prefs, String key) {
        if (prefs == null) {
            return null;
        }
        try {
            // A key that is missing gives null, and a non-string value makes getString throw,
            // which is also turned into null.
            return prefs.getString(key, null);
        } catch (RuntimeException ignored) {
            return null;
        }
    }

    private static boolean missing(String value) {
        // Trims before checking, so "  0 " and "   " both count as missing.
        return value == null
                || value.trim().length() == 0
                || "0".equals(value.trim());
    }

    private static String available(String value) {
        return missing(value) ? UNAVAILABLE : value.trim();
    }
}
