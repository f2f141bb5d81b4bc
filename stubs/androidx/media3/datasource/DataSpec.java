/* A stand-in for Media3's DataSpec: the URI to open; the stand-in always reads from the start. */
package androidx.media3.datasource;

import android.net.Uri;
import androidx.media3.common.C;

public final class DataSpec {
    public final Uri uri;
    public final long position = 0;
    public final long length = C.LENGTH_UNSET;

    public DataSpec(Uri uri) {
        this.uri = uri;
    }
}
