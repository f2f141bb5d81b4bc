/*
 * Keeps what a finished activation yields: the Xtream-style provider account (host, username,
 * password), the activation code, the expiry and the trial flag, in the device preferences. Also
 * gives the device id that the activation service knows this device by.
 */
package device

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import java.util.UUID
import tv.fenmelio.android.data.XtreamAccount

class DeviceStore(private val context: Context) {
    /** Read directly by the footers and the phone shell (`code`, `expires_at`). */
    @JvmField
    val preferences: SharedPreferences = context.getSharedPreferences("device", Context.MODE_PRIVATE)

    /** The stored account, or null while the device is not activated. */
    fun account(): XtreamAccount? {
        val host = preferences.getString("host", null) ?: return null
        return XtreamAccount(
            host = host,
            username = preferences.getString("username", null) ?: return null,
            password = preferences.getString("password", null) ?: return null,
            code = preferences.getString("code", null),
            expiresAt = preferences.getString("expires_at", null),
            isTrial = preferences.getBoolean("is_trial", false),
        )
    }

    fun currentSession(): XtreamAccount? = account()

    fun getCachedProfile(): XtreamAccount? = account()

    /** Stores the account of a finished activation. */
    fun save(account: XtreamAccount) {
        preferences.edit()
            .putString("host", account.host)
            .putString("username", account.username)
            .putString("password", account.password)
            .putString("code", account.code)
            .putString("expires_at", account.expiresAt)
            .putBoolean("is_trial", account.isTrial)
            .apply()
    }

    /** Forgets the account on sign-out; the device id stays. */
    fun clear() {
        preferences.edit().remove("host").remove("username").remove("password").remove("code").remove("expires_at").remove("is_trial").apply()
    }

    /** ANDROID_ID where the system has one, otherwise an id made once and kept. */
    @SuppressLint("HardwareIds")
    fun id(): String {
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            ?.takeIf { it.isNotBlank() }
            ?.let { return it }
        return preferences.getString("device_id", null) ?: UUID.randomUUID().toString().replace("-", "").take(16).also {
            preferences.edit().putString("device_id", it).apply()
        }
    }
}
