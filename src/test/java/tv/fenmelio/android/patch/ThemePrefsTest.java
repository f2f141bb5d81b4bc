/*
 * Checks that ThemePrefs reads the theme as red when nothing is stored and as BLUE once "blue" is
 * stored under KEY.
 */
package tv.fenmelio.android.patch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The theme choice is read from player_settings; anything but Blue is Red. */
@RunWith(RobolectricTestRunner.class)
public class ThemePrefsTest {
    @Test
    public void onlyBlueIsBlue() {
        Context context = RuntimeEnvironment.getApplication();
        // Runs before anything is written, so this is the default with an empty store.
        assertTrue(ThemePrefs.isRed(context));
        // commit writes synchronously, so the read on the next line sees the new value.
        ThemePrefs.preferences(context).edit().putString(ThemePrefs.KEY, "blue").commit();
        assertEquals(ThemePrefs.BLUE, ThemePrefs.selected(context));
    }
}
