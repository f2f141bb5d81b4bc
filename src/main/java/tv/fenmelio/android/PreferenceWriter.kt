/*
 * A string callback that saves each value it receives into shared preferences with apply.
 */
package tv.fenmelio.android

import android.content.SharedPreferences

// kind 0 stores the language, any other value stores the theme.
class PreferenceWriter(
    private val p: SharedPreferences,
    private val kind: Int
) : (String) -> Unit {
    /**
     * Each call opens its own editor, so the new value replaces the previous one under that key.
     */
    override fun invoke(value: String) {
        when (kind) {
            0 -> p.edit().putString("language", value).apply()
            else -> p.edit().putString("theme", value).apply()
        }
    }
}
