/*
 * A stand-in for coil's Coil: imageLoader gives the one ImageLoader of the application, made by
 * the application when it is an ImageLoaderFactory, otherwise a loader without caches.
 */
package coil;

import android.content.Context;

public final class Coil {
    private static Context owner;
    private static ImageLoader imageLoader;

    private Coil() {
    }

    public static synchronized ImageLoader imageLoader(Context context) {
        Context application = context.getApplicationContext();
        if (imageLoader == null || owner != application) {
            imageLoader = application instanceof ImageLoaderFactory
                    ? ((ImageLoaderFactory) application).newImageLoader()
                    : new ImageLoader.Builder(application).build();
            owner = application;
        }
        return imageLoader;
    }
}
