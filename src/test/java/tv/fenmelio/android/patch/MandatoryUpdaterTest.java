package tv.fenmelio.android.patch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import tv.fenmelio.android.MainActivity;
import tv.fenmelio.android.Replacements;
import tv.fenmelio.android.Screen;
import tv.fenmelio.stubs.UpdateServer;

/** The update check of the start against the update server, from no update to a required one. */
@RunWith(RobolectricTestRunner.class)
public class MandatoryUpdaterTest {
    @Test
    public void announcedReleasesOpenTheGate() throws Exception {
        try (Replacements servers = new Replacements()) {
            UpdateServer server = servers.getUpdates();
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);

            // No update: the server's latest release is the installed one (the manifest's 1).
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            settle();
            assertNull(ShadowDialog.getLatestDialog());
            assertNull(ShadowToast.getLatestToast());

            // Optional update: the gate offers Later, which puts that version off.
            server.announce(2);
            AlertDialog optional = recheck(controller, "Update available|v1.1.0");
            optional.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            assertFalse(optional.isShowing());

            // Required update: the gate cannot be cancelled; Update fails on the signer check
            // before any download, and Close app closes the app.
            server.announce(3);
            AlertDialog required = recheck(controller, "Update required|v2.0.0");
            assertFalse(shadowOf(required).isCancelable());
            required.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            for (int i = 0; i < 500 && !text(required).contains("signing key"); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(text(required).contains("does not match the required AnyTV version or signing key"));
            assertEquals(0, server.packageRequests.get());
            required.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            assertTrue(controller.get().isFinishing());
        }
    }

    /** Comes back to the app more than a minute later, which checks again at once, and waits for the gate. */
    private static AlertDialog recheck(ActivityController<MainActivity> controller, String shown) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        controller.pause().resume();
        for (int i = 0; i < 500 && !gateShows(shown); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(gateShows(shown));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static boolean gateShows(String shown) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && text(dialog).contains(shown);
    }

    /** Runs main-thread work until the check is over, that is until the next check is timed. */
    private static void settle() throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 500 && main.getNextScheduledTaskTime().isZero(); i++) {
            Thread.sleep(10);
            main.idle();
        }
        assertFalse(main.getNextScheduledTaskTime().isZero());
    }

    static String text(AlertDialog dialog) {
        return String.join("|", Screen.INSTANCE.text(dialog.getWindow().getDecorView()));
    }
}
