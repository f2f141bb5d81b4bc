/*
 * Stores and reads the colour theme choice in the player_settings preference file, treating every
 * value other than Blue as Red.
 */
package tv.fenmelio.android.patch;

import android.content.Context;
import android.content.SharedPreferences;

public final class ThemePrefs {

    public static final String KEY = "theme";
    public static final String RED = "Red";
    public static final String BLUE = "Blue";

    private ThemePrefs() {}

    public static SharedPreferences preferences(Context context) {
        if (context == null) throw new IllegalArgumentException("Context required");
        // The application context is preferred, so every caller gets the same store whichever
        // context it passes.
        Context application = context.getApplicationContext();
        Context storage = application != null ? application : context;
        return storage.getSharedPreferences("player_settings", Context.MODE_PRIVATE);
    }

    public static String selected(Context context) {
        try {
            // Matching is case-insensitive: "blue" gives Blue, while "Green", a missing key or a
            // read failure gives Red.
            return BLUE.equalsIgnoreCase(preferences(context).getString(KEY, RED))
                    ? BLUE : RED;
        } catch (RuntimeException ignored) {
            return RED;
        }
    }

    public static boolean isRed(Context context) {
        return RED.equals(selected(context));
    }
}
