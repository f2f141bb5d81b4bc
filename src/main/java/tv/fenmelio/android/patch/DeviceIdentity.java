/*
 * The device identifier shown as "Device ID": the id DeviceStore gives the activation service
 * (ANDROID_ID where the system has one), so the ID shown is the one the service knows.
 */
package tv.fenmelio.android.patch;

import android.content.Context;

import device.DeviceStore;

public final class DeviceIdentity {
    private DeviceIdentity() {}

    public static String androidId(Context context) {
        return new DeviceStore(context).id();
    }
}
