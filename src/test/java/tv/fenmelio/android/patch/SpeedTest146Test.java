/*
 * Opens a speed-test dialog in a Robolectric activity, presses its positive button and waits for
 * the result text to appear. The dialog is pointed at a local SpeedTestServer through a system
 * property, and the finished text must show download, upload and latency figures.
 */
package tv.fenmelio.android.patch;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import tv.fenmelio.stubs.SpeedTestServer;

/** The speed-test dialog measures against the test host and shows the figures. */
@RunWith(RobolectricTestRunner.class)
public class SpeedTest146Test {
    @Test
    public void startTestShowsMeasuredSpeeds() throws Exception {
        // try-with-resources closes the server once the assertions finish, including when one
        // fails.
        try (SpeedTestServer server = new SpeedTestServer()) {
            System.setProperty("fenmelio.speedtest.url", server.base());
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            SpeedTest146.show(activity);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Polls at most 2000 times, 10 ms apart (about 20 s), and idles the main looper each
            // time so that posted UI updates run; it stops early once "Test complete" shows.
            for (int i = 0; i < 2000 && !MandatoryUpdaterTest.text(dialog).contains("Test complete"); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            String shown = MandatoryUpdaterTest.text(dialog);
            // (?s) lets .* cross line breaks. Download and upload must be decimal numbers, latency
            // a whole number, in that order. On failure, the message is the shown text.
            assertTrue(shown, shown.matches("(?s).*Download\\|[0-9.]+\\|Mbps\\|Upload\\|[0-9.]+\\|Mbps"
                    + "\\|HTTP latency\\|[0-9]+\\|ms\\|.*Test complete · Results are approximate.*"));
        }
    }
}
