/*
 * The device identifier shown as "Device ID": the system's ANDROID_ID, or "" when it has none.
 */
package tv.fenmelio.android.patch;

import android.content.Context;
import android.provider.Settings;

public final class DeviceIdentity {
    private DeviceIdentity() {}

    public static String androidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
