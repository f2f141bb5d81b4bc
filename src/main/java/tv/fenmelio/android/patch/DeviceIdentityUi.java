/*
 * The device id line of the TV activation screen: the id as a MAC label, in the language the
 * composition provides.
 */
package tv.fenmelio.android.patch;

import androidx.compose.runtime.Composer;
import tv.fenmelio.android.Language;
import tv.fenmelio.android.Translations;

public final class DeviceIdentityUi {
    private DeviceIdentityUi() {}

    public static String display(Composer composer, String deviceMacAddress) {
        Language language = composer.consume(Translations.INSTANCE.getLanguageLocal());
        return Translations.INSTANCE.translate("MAC: " + deviceMacAddress, language);
    }
}
