/*
 * The application class the manifest names; ImageCacheInitializer places the image disk cache
 * under its cache directory.
 */
package tv.fenmelio.android

import android.app.Application

class FenmeLioApplication : Application()
