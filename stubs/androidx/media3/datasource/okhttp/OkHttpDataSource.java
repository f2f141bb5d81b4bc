/*
 * A stand-in for Media3's OkHttpDataSource: a GET through the given OkHttp Call.Factory with the
 * user agent and default request headers set on its Factory. A non-2xx answer throws
 * InvalidResponseCodeException. As in the app's own build of this class, each call is handed to
 * SingleStream.trackCall before it runs, so that calls of replaced playback attempts are cancelled.
 */
package androidx.media3.datasource.okhttp;

import android.net.Uri;
import androidx.media3.common.C;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.HttpDataSource;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import tv.fenmelio.android.patch.SingleStream;

public final class OkHttpDataSource implements HttpDataSource {
    public static final class Factory implements DataSource.Factory {
        private final Call.Factory callFactory;
        private String userAgent;
        private Map<String, String> defaultRequestProperties = Map.of();

        public Factory(Call.Factory callFactory) {
            this.callFactory = callFactory;
        }

        public Factory setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public Factory setDefaultRequestProperties(Map<String, String> defaultRequestProperties) {
            this.defaultRequestProperties = Map.copyOf(defaultRequestProperties);
            return this;
        }

        @Override
        public OkHttpDataSource createDataSource() {
            return new OkHttpDataSource(this);
        }
    }

    private final Factory factory;
    /** The open response; SingleStream closes it when the attempt it belongs to is replaced. */
    public Response response;
    private InputStream body;

    private OkHttpDataSource(Factory factory) {
        this.factory = factory;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        Request.Builder request = new Request.Builder().url(dataSpec.uri.toString());
        factory.defaultRequestProperties.forEach(request::header);
        if (factory.userAgent != null) {
            request.header("User-Agent", factory.userAgent);
        }
        Call call = factory.callFactory.newCall(request.build());
        SingleStream.trackCall(this, call);
        response = call.execute();
        if (!response.isSuccessful()) {
            int code = response.code();
            close();
            throw new InvalidResponseCodeException(code, dataSpec);
        }
        body = response.body().byteStream();
        long length = response.body().contentLength();
        return length < 0 ? C.LENGTH_UNSET : length;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int read = body.read(buffer, offset, length);
        return read < 0 ? C.RESULT_END_OF_INPUT : read;
    }

    @Override
    public Uri getUri() {
        return response == null ? null : Uri.parse(response.request().url().toString());
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return response == null ? Map.of() : response.headers().toMultimap();
    }

    @Override
    public void close() {
        if (response != null) {
            response.close();
        }
        response = null;
        body = null;
    }
}
