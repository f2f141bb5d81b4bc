/*
 * Fills the disk image cache directory and Coil's in-memory cache, runs PlayerCacheReleaser's body
 * once on the test thread, and checks that both caches end up empty.
 */
package tv.fenmelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import coil.Coil;
import java.io.File;
import java.nio.file.Files;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Clearing the app's image caches, as the phone settings' "Clear cache" runs it. */
@RunWith(RobolectricTestRunner.class)
public class PlayerCacheReleaserTest {
    @Test
    public void clearsBothImageCaches() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File cache = new File(app.getCacheDir(), "image_cache");
        cache.mkdirs();
        // One small file is enough for the empty-directory check to tell a cleared cache from an
        // untouched one.
        Files.write(new File(cache, "poster.0").toPath(), new byte[] {1, 2, 3});
        Coil.imageLoader(app).getMemoryCache().set("poster", "decoded");
        // Calling invokeSuspend runs the body directly, and getting Unit back means it finished
        // without suspending.
        assertEquals(Unit.INSTANCE, new PlayerCacheReleaser(app, null).invokeSuspend(Unit.INSTANCE));
        assertEquals(0, cache.list().length);
        assertNull(Coil.imageLoader(app).getMemoryCache().get("poster"));
    }
}
