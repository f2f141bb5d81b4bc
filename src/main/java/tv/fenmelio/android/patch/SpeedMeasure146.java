/*
 * Measures HTTP latency, download throughput and upload throughput against a test server, in that
 * order, under one shared deadline. Each phase writes into a State, so values measured before a
 * failure or cancellation still appear in the returned Result. A Cancellation object is shared
 * with other threads: it holds the connection in use so that disconnectActive can break a blocking
 * read or write. Every error is turned into a Result with a user-facing message rather than
 * thrown. An optional Observer receives progress snapshots between phases.
 */
package tv.fenmelio.android.patch;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Arrays;
import java.util.Random;

/**
 * Bounded public-speed measurement for Wi-Fi and wired Ethernet paths.
 */
public final class SpeedMeasure146 {
  static final String BASE =
      System.getProperty("fenmelio.speedtest.url", "https://streambox.example/speedtest/v1");
  /**
   * 25 seconds in nanoseconds; Plan rejects any budget longer than this.
   */
  static final long DEADLINE_NS = 25_000_000_000L;
  /**
   * One buffer is reused for download reads and upload writes, so its size is the chunk size
   * between cancellation checks.
   */
  static final int BUFFER_BYTES = 32 * 1024;

  public interface Observer {
    /**
     * Called on the thread running the test; latest carries the phase text as its message, and
     * values not yet measured are NaN.
     */
    void progress(int percent, String phase, Result latest);
  }

  /** Cancellation flag and the connection currently in use, so a running test can be stopped from another thread. */
  public static final class Cancellation {
    /**
     * Volatile so signalCancel from another thread is seen by check without taking the lock.
     */
    private volatile boolean cancelled;
    /**
     * Guarded by this object's monitor.
     */
    private HttpURLConnection active;

    public void signalCancel() {
      cancelled = true;
    }
    public boolean isCancelled() {
      return cancelled;
    }
    /**
     * Copies the reference under the lock and disconnects outside it, so a slow disconnect does
     * not block attach or detach.
     */
    public void disconnectActive() {
      HttpURLConnection current;
      synchronized (this) {
        current = active;
      }
      if (current != null) {
        current.disconnect();
      }
    }

    /**
     * Testing the flag inside the lock closes the race: a cancel before this point is caught here,
     * and a cancel after it finds active set for disconnectActive.
     */
    void attach(HttpURLConnection connection) throws Cancelled {
      synchronized (this) {
        if (cancelled) {
          connection.disconnect();
          throw new Cancelled();
        }
        active = connection;
      }
    }
    /**
     * Clears only when the same connection is still active, so a late detach cannot drop a newer
     * one.
     */
    void detach(HttpURLConnection connection) {
      synchronized (this) {
        if (active == connection) {
          active = null;
        }
      }
    }
    /**
     * Interruption counts as cancellation, and the interrupt flag is left set. Passing the
     * deadline raises SocketTimeoutException, which runAt maps to the time-limit message.
     */
    void check(long deadlineNs) throws IOException {
      if (cancelled || Thread.currentThread().isInterrupted()) {
        throw new Cancelled();
      }
      if (System.nanoTime() >= deadlineNs) {
        throw new SocketTimeoutException("test deadline");
      }
    }
  }

  public static final class Result {
    public final double downloadMbps;
    public final double uploadMbps;
    public final double latencyMs;
    /**
     * Total bytes moved in both directions, including probe transfers and partial transfers.
     */
    public final long payloadBytes;
    public final String message;
    public final boolean cancelled;

    Result(
        double downloadMbps,
        double uploadMbps,
        double latencyMs,
        long payloadBytes,
        String message,
        boolean cancelled) {
      this.downloadMbps = downloadMbps;
      this.uploadMbps = uploadMbps;
      this.latencyMs = latencyMs;
      this.payloadBytes = payloadBytes;
      this.message = message;
      this.cancelled = cancelled;
    }
  }

  static final class Plan {
    final int downProbe;
    final int downMax;
    final int upProbe;
    final int upMax;
    final long budgetNs;

    Plan(int downProbe, int downMax, int upProbe, int upMax, long budgetNs) {
      // Both directions need max at least probe, so adaptiveBytes always has a non-empty range.
      if (downProbe <= 0
          || downMax < downProbe
          || downMax > 8 * 1024 * 1024
          || upProbe <= 0
          || upMax < upProbe
          || upMax > 4 * 1024 * 1024
          || budgetNs <= 0
          || budgetNs > DEADLINE_NS) {
        throw new IllegalArgumentException("plan");
      }
      this.downProbe = downProbe;
      this.downMax = downMax;
      this.upProbe = upProbe;
      this.upMax = upMax;
      this.budgetNs = budgetNs;
    }
  }

  /// Download 1 MiB probe up to 8 MiB, upload 256 KiB probe up to 4 MiB, within the 25-second limit.
  static final Plan DEFAULT_PLAN =
      new Plan(1024 * 1024, 8 * 1024 * 1024, 256 * 1024, 4 * 1024 * 1024, DEADLINE_NS);

  private SpeedMeasure146() {}

  public static Result run(Cancellation cancellation, Observer observer) {
    return runAt(BASE, DEFAULT_PLAN, cancellation, observer);
  }

  static Result runAt(String base, Plan plan, Cancellation cancellation, Observer observer) {
    State state = new State();
    long start = System.nanoTime();
    long deadline = start + plan.budgetNs;
    byte[] buffer = new byte[BUFFER_BYTES];
    try {
      report(observer, 8, "Measuring HTTP latency…", state);
      state.latency = latency(base, cancellation, deadline);
      cancellation.check(deadline);

      report(observer, 24, "Measuring download…", state);
      Sample down = download(base, plan.downProbe, buffer, state, cancellation, deadline);
      // A second download runs only if the probe took under 3 s and more than 5.5 s remain. The
      // two samples are merged, so throughput is total bytes over total time. Example: 1 MiB in
      // 0.5 s plus 4 MiB in 2 s gives 5 MiB over 2.5 s, about 16.8 Mbps.
      if (down.nanos < 3_000_000_000L && remainingMs(deadline) > 5_500) {
        Sample second =
            download(base, adaptiveBytes(down, plan.downProbe, plan.downMax), buffer, state, cancellation, deadline);
        down = new Sample(down.bytes + second.bytes, down.nanos + second.nanos);
      }
      state.down = mbps(down.bytes, down.nanos);
      cancellation.check(deadline);

      report(observer, 64, "Measuring upload…", state);
      // Overwrites the shared buffer with clock-seeded pseudo-random bytes; every upload chunk
      // sends this same pattern.
      new Random(System.nanoTime()).nextBytes(buffer);
      Sample up = upload(base, plan.upProbe, buffer, state, cancellation, deadline);
      if (up.nanos < 2_500_000_000L && remainingMs(deadline) > 4_500) {
        Sample second =
            upload(base, adaptiveBytes(up, plan.upProbe, plan.upMax), buffer, state, cancellation, deadline);
        up = new Sample(up.bytes + second.bytes, up.nanos + second.nanos);
      }
      state.up = mbps(up.bytes, up.nanos);
      report(observer, 100, "Test complete", state);
      return state.result("Test complete · Results are approximate.", false);
    } catch (Cancelled expected) {
      return state.result("Test cancelled.", true);
    } catch (Exception failure) {
      // disconnectActive from another thread can surface as an ordinary IOException mid-transfer;
      // the flag makes that report as a cancellation.
      if (cancellation.isCancelled()) {
        return state.result("Test cancelled.", true);
      }
      // Only status 429 or 503 gives the busy message; any other ServiceError or IOException gets
      // the generic one.
      String message = failure instanceof SocketTimeoutException
          ? "Time limit reached. Unfinished measurements are unavailable."
          : failure instanceof ServiceError
              && ((ServiceError) failure).status == 429
              || failure instanceof ServiceError
                  && ((ServiceError) failure).status == 503
              ? "The test server is busy. Please try again shortly."
              : "The connection or test server is unavailable. Check Wi-Fi or Ethernet and try again.";
      return state.result(message, false);
    } finally {
      // Runs on success too, releasing any connection still attached.
      cancellation.disconnectActive();
    }
  }

  /**
   * Converts bytes and nanoseconds to megabits per second: bytes × 8 / 1e6 divided by nanos / 1e9
   * equals bytes × 8000 / nanos. Example: 1,048,576 bytes in 1e9 ns gives about 8.39 Mbps.
   */
  static double mbps(long bytes, long nanos) throws IOException {
    if (bytes <= 0 || nanos <= 0) {
      throw new IOException("invalid throughput");
    }
    double megabits = bytes * 8000.0;
    double value = megabits / nanos;
    if (Double.isNaN(value) || Double.isInfinite(value) || value <= 0) {
      throw new IOException("invalid throughput");
    }
    return value;
  }

  /**
   * Sorts a copy of the first count values, leaving the caller's array untouched; count 0 yields
   * NaN.
   */
  static double median(double[] values, int count) {
    if (count <= 0) {
      return Double.NaN;
    }
    double[] copy = Arrays.copyOf(values, count);
    Arrays.sort(copy);
    return count % 2 == 1 ? copy[count / 2] : (copy[count / 2 - 1] + copy[count / 2]) / 2.0;
  }

  /**
   * Sizes the follow-up transfer to what would take about 2 s at the probe's rate, clamped to the
   * plan's range. Example: 1 MiB in 0.5 s gives 4 MiB; 1 MiB in 0.1 s would give 20 MiB, clamped
   * to 8 MiB.
   */
  static int adaptiveBytes(Sample first, int minimum, int maximum) {
    double bytesPerAfterTwo = first.bytes * 2e9 / first.nanos;
    return (int) Math.max(minimum, Math.min((double) maximum, bytesPerAfterTwo));
  }

  /**
   * Never below 1 ms, because a timeout of 0 means no timeout for HttpURLConnection; a passed
   * deadline therefore still yields 1.
   */
  static int remainingMs(long deadline) {
    return (int) Math.max(1, Math.min(Integer.MAX_VALUE, (deadline - System.nanoTime()) / 1_000_000L));
  }

  private static HttpURLConnection open(
      String url, Cancellation cancellation, long deadline) throws IOException {
    cancellation.check(deadline);
    URL parsed = new URL(url);
    if (!"https".equals(parsed.getProtocol()) && !"http".equals(parsed.getProtocol())) {
      throw new IOException("unsupported protocol");
    }
    HttpURLConnection connection = (HttpURLConnection) parsed.openConnection();
    // Each timeout is the smaller of 3 s and the remaining budget.
    connection.setConnectTimeout(Math.min(3_000, remainingMs(deadline)));
    connection.setReadTimeout(Math.min(3_000, remainingMs(deadline)));
    connection.setUseCaches(false);
    // A redirect is not followed; its 3xx status then fails the caller's status check as a
    // ServiceError.
    connection.setInstanceFollowRedirects(false);
    // Identity encoding keeps counted bytes equal to payload bytes; validateEncoding rejects any
    // other response encoding.
    connection.setRequestProperty("Accept-Encoding", "identity");
    connection.setRequestProperty("Cache-Control", "no-store");
    connection.setRequestProperty("User-Agent", "StreamBox-SpeedTest/1.0");
    // Attached last, so a cancel that arrived during setup disconnects this connection and throws
    // here.
    cancellation.attach(connection);
    return connection;
  }

  private static void validateEncoding(HttpURLConnection connection) throws IOException {
    String encoding = connection.getHeaderField("Content-Encoding");
    if (encoding != null && !encoding.isEmpty() && !"identity".equalsIgnoreCase(encoding)) {
      throw new IOException("encoded measurement response");
    }
  }

  private static double latency(
      String base, Cancellation cancellation, long deadline) throws IOException {
    // Four requests are made, but the first is never recorded, so requests 1 to 3 fill the three
    // slots. Each time covers getResponseCode, which includes connecting and the round trip.
    double[] samples = new double[3];
    int count = 0;
    for (int request = 0; request < 4; request++) {
      cancellation.check(deadline);
      // The clock-based nonce makes every request URL distinct.
      String url = base + "/ping?nonce=" + System.nanoTime();
      HttpURLConnection connection = open(url, cancellation, deadline);
      try {
        long begin = System.nanoTime();
        int code = connection.getResponseCode();
        long elapsed = System.nanoTime() - begin;
        cancellation.check(deadline);
        if (code != HttpURLConnection.HTTP_NO_CONTENT) {
          throw new ServiceError(code);
        }
        validateEncoding(connection);
        if (request > 0) {
          samples[count++] = elapsed / 1_000_000.0;
        }
      } finally {
        close(connection, cancellation);
      }
    }
    return median(samples, count);
  }

  private static Sample download(
      String base,
      int requestedBytes,
      byte[] buffer,
      State state,
      Cancellation cancellation,
      long deadline) throws IOException {
    String url = base + "/down?bytes=" + requestedBytes + "&nonce=" + System.nanoTime();
    HttpURLConnection connection = open(url, cancellation, deadline);
    try {
      int code = connection.getResponseCode();
      if (code != HttpURLConnection.HTTP_OK) {
        throw new ServiceError(code);
      }
      validateEncoding(connection);
      // The declared length must match exactly; an unknown length (-1) fails as well.
      if (connection.getContentLength() != requestedBytes) {
        throw new IOException("download length mismatch");
      }
      long read = 0;
      // The timer starts after headers arrive, so download time excludes connection setup, unlike
      // upload timing.
      long begin = System.nanoTime();
      try (InputStream input = connection.getInputStream()) {
        while (read < requestedBytes) {
          cancellation.check(deadline);
          // The read timeout is refreshed per chunk so it shrinks as the deadline nears.
          connection.setReadTimeout(Math.min(3_000, remainingMs(deadline)));
          int count = input.read(buffer, 0, (int) Math.min(buffer.length, requestedBytes - read));
          if (count < 0) {
            throw new IOException("truncated download");
          }
          if (count == 0) {
            continue;
          }
          read += count;
          state.transferred += count;
        }
        // One extra read must reach end of stream; any surplus byte fails the sample.
        if (input.read() != -1) {
          throw new IOException("oversized download");
        }
      }
      cancellation.check(deadline);
      return new Sample(read, System.nanoTime() - begin);
    } finally {
      close(connection, cancellation);
    }
  }

  private static Sample upload(
      String base,
      int requestedBytes,
      byte[] buffer,
      State state,
      Cancellation cancellation,
      long deadline) throws IOException {
    String url = base + "/up?bytes=" + requestedBytes;
    HttpURLConnection connection = open(url, cancellation, deadline);
    connection.setRequestMethod("POST");
    connection.setDoOutput(true);
    // Fixes the body length at requestedBytes so it is streamed rather than buffered.
    connection.setFixedLengthStreamingMode(requestedBytes);
    connection.setRequestProperty("Content-Type", "application/octet-stream");
    // The clock starts before the output stream opens, so upload time includes connection setup
    // and waiting for the response.
    long begin = System.nanoTime();
    try {
      long sent = 0;
      try (OutputStream output = connection.getOutputStream()) {
        while (sent < requestedBytes) {
          cancellation.check(deadline);
          int count = (int) Math.min(buffer.length, requestedBytes - sent);
          output.write(buffer, 0, count);
          sent += count;
          state.transferred += count;
        }
      }
      cancellation.check(deadline);
      connection.setReadTimeout(Math.min(3_000, remainingMs(deadline)));
      int code = connection.getResponseCode();
      if (code != HttpURLConnection.HTTP_OK) {
        throw new ServiceError(code);
      }
      validateEncoding(connection);
      String acknowledged = connection.getHeaderField("X-Speed-Bytes-Received");
      // The server's acknowledgement must equal the decimal byte count exactly; a missing header
      // fails too.
      if (acknowledged == null || !acknowledged.equals(Integer.toString(requestedBytes))) {
        throw new IOException("upload acknowledgement mismatch");
      }
      int responseBytes = 0;
      try (InputStream input = connection.getInputStream()) {
        int count;
        // Each read asks for at most 1025 minus what was read so far, so a body over 1024 bytes is
        // detected after one extra byte without reading the rest.
        while ((count = input.read(buffer, 0, Math.min(buffer.length, 1_025 - responseBytes))) >= 0) {
          cancellation.check(deadline);
          responseBytes += count;
          if (responseBytes > 1_024) {
            throw new IOException("oversized upload acknowledgement");
          }
          if (count == 0) {
            break;
          }
        }
      }
      cancellation.check(deadline);
      return new Sample(sent, System.nanoTime() - begin);
    } finally {
      close(connection, cancellation);
    }
  }

  private static void report(Observer observer, int percent, String phase, State state) {
    if (observer != null) {
      // The snapshot's message is the phase text, and measurements not yet taken are NaN.
      observer.progress(percent, phase, state.result(phase, false));
    }
  }

  /**
   * Detach sits in finally, so even if disconnect throws, the Cancellation no longer holds this
   * connection.
   */
  private static void close(HttpURLConnection connection, Cancellation cancellation) {
    try {
      connection.disconnect();
    } finally {
      cancellation.detach(connection);
    }
  }

  /**
   * Mutable accumulator owned by one runAt call; each measurement stays NaN until its phase
   * completes.
   */
  static final class State {
    long transferred;
    double down = Double.NaN;
    double up = Double.NaN;
    double latency = Double.NaN;

    Result result(String message, boolean cancelled) {
      return new Result(down, up, latency, transferred, message, cancelled);
    }
  }

  static final class Sample {
    final long bytes;
    final long nanos;

    /**
     * Rejecting zero duration protects mbps and adaptiveBytes, which divide by nanos.
     */
    Sample(long bytes, long nanos) throws IOException {
      if (bytes <= 0 || nanos <= 0) {
        throw new IOException("invalid measurement");
      }
      this.bytes = bytes;
      this.nanos = nanos;
    }
  }

  static final class Cancelled extends IOException {
    Cancelled() {
      super("cancelled");
    }
  }

  static final class ServiceError extends IOException {
    /**
     * The HTTP status returned by the test server; runAt uses it to choose the busy message.
     */
    final int status;

    ServiceError(int status) {
      super("test server response");
      this.status = status;
    }
  }
}
