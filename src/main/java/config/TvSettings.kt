/*
 * Device settings that PlayerViewModel reads once at construction: whether the system's developer
 * options are on, and the device id that the activation service knows (the id DeviceStore keeps).
 */
package config

import android.content.Context
import android.provider.Settings
import device.DeviceStore
import java.util.function.Supplier

class TvSettings(val isDeveloperMode: Boolean, val deviceMacAddress: Supplier<String>)

fun loadTvSettings(context: Context): TvSettings = TvSettings(
    Settings.Global.getInt(context.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0,
    Supplier { DeviceStore(context).id() },
)
