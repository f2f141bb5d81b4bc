package tv.fenmelio.android;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import coil.ImageLoader;
import coil.ImageLoaderFactory;
import coil.disk.DiskCache;
import java.io.File;
import java.nio.file.Files;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** F3: clearing the image caches, as the phone settings' "Clear cache" runs it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PlayerCacheReleaserTest.ImageApp.class)
public class PlayerCacheReleaserTest {
    public static class ImageApp extends Application implements ImageLoaderFactory {
        @Override
        public ImageLoader newImageLoader() {
            return new ImageLoader.Builder(this).diskCache(() ->
                    new DiskCache.Builder().directory(new File(getCacheDir(), "image_cache")).build()).build();
        }
    }

    @Test
    public void clearsTheDiskCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File cache = new File(app.getCacheDir(), "image_cache");
        cache.mkdirs();
        Files.write(new File(cache, "poster.0").toPath(), new byte[] {1, 2, 3});
        assertEquals(Unit.INSTANCE, new PlayerCacheReleaser(app, null).invokeSuspend(Unit.INSTANCE));
        assertEquals(0, cache.list().length);
    }
}
