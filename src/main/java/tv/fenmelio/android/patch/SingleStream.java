/*
 * Keeps at most one playback attempt's HTTP transports alive for IptvPlayerManager. tune() runs on
 * the main thread: it retires the previous Token and installs a new one as requested under LOCK.
 * It then hands off to the single CONTROL thread. That thread has the CLOSERS pool cancel calls
 * and close responses of retired bindings and waits up to 2.5 s from token creation. It then posts
 * rawTune back to the main thread. source() builds a media source whose data sources are wrapped
 * in TaggedSource and registered in SOURCES against the token current at build time. Every open,
 * read and trackCall rechecks that token and throws InterruptedIOException once it is superseded.
 */
package tv.fenmelio.android.patch;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.TransferListener;
import androidx.media3.datasource.okhttp.OkHttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.ExoPlayerImpl;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import tv.fenmelio.android.IptvPlayerManager;
import tv.fenmelio.android.PlaybackResumeState;
import tv.fenmelio.android.SourceAttempt;

/**
 * Keeps a single playback transport open: transports of replaced attempts are
 * cancelled and closed off the main thread before the next attempt starts.
 */
public final class SingleStream {
    private static final String TAG = "AnyTVSingleStream";
    /**
     * Measured from the token's creation rather than from when closing starts, so time spent
     * queued on CONTROL counts against it.
     */
    private static final long CLOSE_TIMEOUT_MS = 2_500L;

    /**
     * Guards requested, serial, SOURCES and every Binding's call and response fields.
     */
    private static final Object LOCK = new Object();
    /**
     * Weak keys let a binding disappear once its raw data source is no longer reachable. Keying by
     * the raw delegate lets trackCall find the binding from the unwrapped source.
     */
    private static final WeakHashMap<OkHttpDataSource, Binding> SOURCES =
            new WeakHashMap<>();
    /**
     * The one current attempt, or null after stopped() or a failure notice has run.
     */
    private static Token requested;
    private static long serial;
    /**
     * A single thread runs the close-and-wait steps one at a time in submission order, so a newer
     * tune queues behind older ones.
     */
    private static final ExecutorService CONTROL =
            Executors.newSingleThreadExecutor(threads("AnyTV-switch"));
    /**
     * Each close gets its own pooled thread, so one blocking close does not hold up the others.
     */
    private static final ExecutorService CLOSERS =
            Executors.newCachedThreadPool(threads("AnyTV-close"));
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private SingleStream() {
    }

    /**
     * Threads are daemon and numbered per factory, giving names such as "AnyTV-close-1". newThread
     * is synchronized so concurrent creations never share a number.
     */
    private static ThreadFactory threads(final String name) {
        return new ThreadFactory() {
            private int count;

            @Override public synchronized Thread newThread(Runnable r) {
                Thread t = new Thread(r, name + "-" + (++count));
                t.setDaemon(true);
                return t;
            }
        };
    }

    /**
     * A token is current only while it is requested and not retired. Once retired it never becomes
     * current again.
     */
    private static final class Token {
        final long id;
        final long createdNanos = System.nanoTime();
        final IptvPlayerManager owner;
        final long generation;
        volatile boolean retired;

        Token(long id, IptvPlayerManager owner, long generation) {
            this.id = id;
            this.owner = owner;
            this.generation = generation;
        }
    }

    /**
     * One per wrapped HTTP source. closeLock serializes that source's open, read and close with
     * cancelAndClose's response closing. closing holds the latest close future so repeated
     * closeRetired passes share it.
     */
    private static final class Binding {
        final Token token;
        final Object closeLock = new Object();
        okhttp3.Call call;
        okhttp3.Response response;
        Future<Boolean> closing;

        Binding(Token token) {
            this.token = token;
        }
    }

    /**
     * Caller must hold LOCK.
     */
    private static boolean currentLocked(Token token) {
        return token != null && !token.retired && requested == token;
    }

    private static boolean current(Token token) {
        synchronized (LOCK) {
            return currentLocked(token);
        }
    }

    /**
     * Thrown to the caller of open, read or trackCall whenever the attempt has been superseded.
     */
    private static InterruptedIOException stale() {
        return new InterruptedIOException("Playback attempt has been replaced");
    }

    /* Retires the previous attempt, waits for its transports to close, then tunes on the main thread. */
    public static void tune(final IptvPlayerManager owner, final SourceAttempt stream,
            final PlaybackResumeState position, final long generation,
            final boolean preserve) {
        // Calls from other threads are re-posted to the main thread with the same arguments.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new Runnable() { @Override public void run() {
                tune(owner, stream, position, generation, preserve);
            }});
            return;
        }
        // The request is dropped silently if the owner was released, its generation moved on, or
        // the current playlist entry is no longer this stream. The same checks repeat after the
        // asynchronous close because any of them may change meanwhile.
        if (owner.released || owner.generation != generation
                || owner.trackIndex < 0 || owner.trackIndex >= owner.playlist.size()
                || !stream.equals(owner.playlist.get(owner.trackIndex))) return;

        if (!preserve) owner.stopPlayer(true, false);
        final Token next;
        synchronized (LOCK) {
            // Retiring the old token and publishing the new one in one LOCK block leaves no moment
            // with two current tokens. The pre-increment makes the first id 1.
            if (requested != null) requested.retired = true;
            next = requested = new Token(++serial, owner, generation);
        }
        // The step returns early if superseded before it starts. A failed close is reported only
        // while this attempt is still current.
        CONTROL.execute(new Runnable() { @Override public void run() {
            if (!current(next)) return;
            if (!closeRetired(next)) {
                if (current(next)) fail(next);
                return;
            }
            MAIN.post(new Runnable() { @Override public void run() {
                if (!current(next) || owner.released || owner.generation != generation
                        || owner.trackIndex < 0
                        || owner.trackIndex >= owner.playlist.size()
                        || !stream.equals(owner.playlist.get(owner.trackIndex))) return;
                Log.i(TAG, "Starting playback attempt " + next.id);
                owner.rawTune(stream, position, generation, true);
            }});
        }});
    }

    /* Retires the owner's current attempt and closes its transports. */
    public static void stopped(IptvPlayerManager owner) {
        // Only the owner's own attempt is retired, so another manager's current token is left
        // alone. closeRetired(null) starts the closes without waiting for them.
        synchronized (LOCK) {
            if (requested != null && requested.owner == owner) {
                requested.retired = true;
                requested = null;
            }
        }
        CONTROL.execute(new Runnable() { @Override public void run() {
            closeRetired(null);
        }});
    }

    private static void fail(Token token) {
        Log.e(TAG, "Previous transport did not close; replacement suppressed");
        MAIN.post(new FailureNotice(token));
    }

    /**
     * Puts the player into the error state with an error built with the code 2000. Afterwards the
     * token is retired if still requested, so source() fails until the next tune.
     */
    private static final class FailureNotice implements Runnable {
        final Token token;
        FailureNotice(Token token) {
            this.token = token;
        }

        @Override public void run() {
            if (!current(token)) return;
            try {
                ExoPlayer player = token.owner.currentPlayer();
                if (player instanceof ExoPlayerImpl) {
                    ExoPlayerImpl player3 = (ExoPlayerImpl) player;
                    IOException cause = new IOException(
                            "Previous channel is still closing. "
                                    + "Select the channel again to retry.");
                    PlaybackException error =
                            new PlaybackException(cause.getMessage(), cause, 2000);
                    player3.fail(error);
                }
            } catch (RuntimeException failure) {
                Log.e(TAG, "Could not report transport closure error", failure);
            }
            synchronized (LOCK) {
                if (requested == token) {
                    token.retired = true;
                    requested = null;
                }
            }
        }
    }

    /* Builds a media source whose data sources are bound to the current attempt. */
    public static MediaSource source(IptvPlayerManager owner, MediaItem level) {
        Token token;
        // source() needs a current token whose owner and generation match. Otherwise it throws
        // IllegalStateException.
        synchronized (LOCK) {
            token = requested;
            if (!currentLocked(token) || token.owner != owner
                    || token.generation != owner.generation) {
                throw new IllegalStateException("No current playback transport lease");
            }
        }
        // The factory keeps all its settings; only its data source factory is tagged while this
        // source is built, so the source is bound to this token, and then set back.
        DefaultMediaSourceFactory factory = owner.mediaSourceFactory;
        DataSource.Factory upstream = owner.httpDataSourceFactory;
        DefaultDataSource.Factory tagged = new DefaultDataSource.Factory(owner.context.getApplicationContext(), new TaggedFactory(upstream, token));
        factory.setDataSourceFactory(tagged);
        MediaSource copy = factory.createMediaSource(level);
        factory.setDataSourceFactory(owner.dataSourceFactory);
        return copy;
    }

    /* Records the HTTP call of a tagged source; calls of replaced attempts are cancelled. */
    public static void trackCall(OkHttpDataSource source, okhttp3.Call call)
            throws IOException {
        boolean accepted;
        // Sources without a binding pass through untouched. A binding records only its first call.
        // A second call, or any call for a retired token, is cancelled outside LOCK and answered
        // with stale().
        synchronized (LOCK) {
            Binding binding = SOURCES.get(source);
            if (binding == null) return;
            accepted = currentLocked(binding.token);
            if (accepted) {
                if (binding.call == null) binding.call = call;
                else accepted = false;
            }
        }
        if (!accepted) {
            call.cancel();
            throw stale();
        }
    }

    /**
     * Under LOCK, a close task is scheduled for every retired binding that still has a call or
     * response, reusing any unfinished future. With a null active the closes are started and true
     * is returned at once. Otherwise each future is awaited until createdNanos plus 2.5 s: a token
     * created 400 ms before this point has about 2100 ms left. It returns false if superseded, out
     * of time, interrupted, or if a close failed or threw.
     */
    private static boolean closeRetired(Token active) {
        List<Future<Boolean>> waiting = new ArrayList<>();
        synchronized (LOCK) {
            for (final Binding binding : SOURCES.values()) {
                if (!binding.token.retired
                        || (binding.call == null && binding.response == null)) continue;
                if (binding.closing == null || binding.closing.isDone()) {
                    binding.closing = CLOSERS.submit(new Callable<Boolean>() {
                        @Override public Boolean call() {
                            return cancelAndClose(binding);
                        }
                    });
                }
                waiting.add(binding.closing);
            }
        }
        if (active == null) return true;
        long deadline = active.createdNanos
                + TimeUnit.MILLISECONDS.toNanos(CLOSE_TIMEOUT_MS);
        for (Future<Boolean> future : waiting) {
            while (true) {
                if (active != null && !current(active)) return false;
                long remaining = deadline - System.nanoTime();
                if (remaining <= 0) return false;
                try {
                    // Waiting in slices of at most 50 ms lets a newer attempt be noticed within
                    // about that long.
                    if (!future.get(Math.min(remaining,
                            TimeUnit.MILLISECONDS.toNanos(50)),
                            TimeUnit.NANOSECONDS)) return false;
                    break;
                } catch (TimeoutException waitAgain) {
                    // Keep observing activeness and the original absolute deadline.
                } catch (InterruptedException interrupted) {
                    // The interrupt flag is restored so the CONTROL thread still sees it.
                    Thread.currentThread().interrupt();
                    return false;
                } catch (Exception failed) {
                    Log.e(TAG, "Transport closure failed", failed);
                    return false;
                }
            }
        }
        if (active != null && !current(active)) return false;
        return true;
    }

    /**
     * call.cancel runs without closeLock, so it is not held up by a read in progress that holds
     * closeLock. The response's body is then closed under closeLock so it cannot overlap an open or
     * read of the same source. The fields are cleared only when both steps succeeded, and only if
     * they still hold the objects handled here.
     */
    private static Boolean cancelAndClose(Binding binding) {
        boolean closed = true;
        okhttp3.Call call;
        synchronized (LOCK) {
            call = binding.call;
        }
        if (call != null) {
            try {
                call.cancel();
            } catch (RuntimeException failed) {
                closed = false;
                Log.e(TAG, "Call cancellation failed", failed);
            }
        }
        synchronized (binding.closeLock) {
            okhttp3.Response response;
            synchronized (LOCK) {
                response = binding.response;
            }
            if (response != null && response.body() != null) {
                try {
                    response.body().close();
                } catch (RuntimeException failed) {
                    closed = false;
                    Log.e(TAG, "Response closure failed", failed);
                }
            }
            if (closed) {
                synchronized (LOCK) {
                    if (binding.call == call) binding.call = null;
                    if (binding.response == response) binding.response = null;
                }
            }
        }
        return closed;
    }

    private static final class TaggedFactory implements DataSource.Factory {
        final DataSource.Factory delegate;
        final Token token;
        TaggedFactory(DataSource.Factory delegate, Token token) {
            this.delegate = delegate;
            this.token = token;
        }

        /**
         * Each source from the delegate must be an OkHttpDataSource. It is registered under its
         * own identity with a fresh Binding for the token before being wrapped.
         */
        @Override public DataSource createDataSource() {
            DataSource source = delegate.createDataSource();
            if (!(source instanceof OkHttpDataSource)) {
                throw new IllegalStateException(
                        "Unexpected playback HTTP data source");
            }
            OkHttpDataSource http = (OkHttpDataSource) source;
            Binding binding = new Binding(token);
            synchronized (LOCK) {
                SOURCES.put(http, binding);
            }
            return new TaggedSource(http, binding);
        }
    }

    private static final class TaggedSource implements DataSource {
        final OkHttpDataSource delegate;
        final Binding binding;
        TaggedSource(OkHttpDataSource delegate, Binding binding) {
            this.delegate = delegate;
            this.binding = binding;
        }

        /**
         * The check before open rejects retired attempts without touching the network. The check
         * after open catches a replacement that happened during the open, and delegate.response is stored
         * as the response only while still current. Any failure closes the source and rethrows the
         * original exception.
         */
        @Override public long open(DataSpec dataSpec) throws IOException {
            synchronized (binding.closeLock) {
                if (!current(binding.token)) throw stale();
                try {
                    long length = delegate.open(dataSpec);
                    boolean stillCurrent;
                    synchronized (LOCK) {
                        stillCurrent = currentLocked(binding.token);
                        if (stillCurrent) binding.response = delegate.response;
                    }
                    if (!stillCurrent) throw stale();
                    return length;
                } catch (IOException failed) {
                    closeAfterFailure();
                    throw failed;
                } catch (RuntimeException failed) {
                    closeAfterFailure();
                    throw failed;
                }
            }
        }

        /**
         * An IOException from close is dropped so that the original exception propagates.
         */
        private void closeAfterFailure() {
            try {
                close();
            } catch (IOException ignored) {
                // The original failure remains primary.
            }
        }

        /**
         * A read that finishes after the attempt was replaced is discarded by throwing, even
         * though bytes were copied into buffer.
         */
        @Override public int read(byte[] buffer, int offset, int length)
                throws IOException {
            synchronized (binding.closeLock) {
                if (!current(binding.token)) throw stale();
                int read = delegate.read(buffer, offset, length);
                if (!current(binding.token)) throw stale();
                return read;
            }
        }

        /**
         * Clearing call and response makes later closeRetired passes skip this binding.
         */
        @Override public void close() throws IOException {
            synchronized (binding.closeLock) {
                delegate.close();
                synchronized (LOCK) {
                    binding.call = null;
                    binding.response = null;
                }
            }
        }

        @Override public void addTransferListener(TransferListener transferListener) {
            delegate.addTransferListener(transferListener);
        }

        @Override public Uri getUri() { return delegate.getUri(); }
        @Override public Map<String, List<String>> getResponseHeaders() { return delegate.getResponseHeaders(); }
    }
}
