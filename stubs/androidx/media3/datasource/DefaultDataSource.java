/*
 * A stand-in for Media3's DefaultDataSource: http and https go to the given HTTP source, any other
 * URI (file, content, android.resource) is read through the ContentResolver.
 */
package androidx.media3.datasource;

import android.content.Context;
import android.net.Uri;
import androidx.media3.common.C;
import java.io.IOException;
import java.io.InputStream;

/**
 * Response headers and transfer listeners are not passed on from the HTTP source, unlike Media3's,
 * so headers read as empty.
 */
public final class DefaultDataSource implements DataSource {
    public static final class Factory implements DataSource.Factory {
        private final Context context;
        private final DataSource.Factory baseDataSourceFactory;

        public Factory(Context context, DataSource.Factory baseDataSourceFactory) {
            this.context = context;
            this.baseDataSourceFactory = baseDataSourceFactory;
        }

        @Override
        public DataSource createDataSource() {
            return new DefaultDataSource(context, baseDataSourceFactory.createDataSource());
        }
    }

    private final Context context;
    private final DataSource httpSource;
    private Uri uri;
    private InputStream local;

    private DefaultDataSource(Context context, DataSource httpSource) {
        this.context = context;
        this.httpSource = httpSource;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        uri = dataSpec.uri;
        String scheme = String.valueOf(uri.getScheme());
        // Any other scheme goes to the ContentResolver, while Media3 sends unknown ones to the
        // base source.
        if (scheme.equals("http") || scheme.equals("https")) {
            return httpSource.open(dataSpec);
        }
        local = context.getContentResolver().openInputStream(uri);
        if (local == null) {
            throw new IOException("Cannot open " + uri);
        }
        return C.LENGTH_UNSET;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (local == null) {
            return httpSource.read(buffer, offset, length);
        }
        int read = local.read(buffer, offset, length);
        return read < 0 ? C.RESULT_END_OF_INPUT : read;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() throws IOException {
        if (local != null) {
            local.close();
            local = null;
        } else {
            httpSource.close();
        }
    }
}
