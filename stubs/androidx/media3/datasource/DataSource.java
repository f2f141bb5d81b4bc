/* A stand-in for Media3's DataSource and its Factory: open a URI, read its bytes, close. */
package androidx.media3.datasource;

import android.net.Uri;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface DataSource {
    interface Factory {
        DataSource createDataSource();
    }

    /** Returns the length of the data, or C.LENGTH_UNSET when the source does not know it. */
    long open(DataSpec dataSpec) throws IOException;

    /** Returns the number of bytes read, or C.RESULT_END_OF_INPUT at the end. */
    int read(byte[] buffer, int offset, int length) throws IOException;

    /** The stand-in's sources report no transfers, so a listener is not kept. */
    default void addTransferListener(TransferListener transferListener) {
    }

    Uri getUri();

    default Map<String, List<String>> getResponseHeaders() {
        return Map.of();
    }

    void close() throws IOException;
}
