/*
 * Pure static rules for update scheduling and failure handling, with all times given as
 * elapsed-realtime milliseconds and negative values meaning "never". discoveryDelayMs decides how
 * long to wait before the next check. It uses the failure count kept by failureCountAfterResult
 * and the backoff steps of retryDelayMs. classify maps the stage where an attempt failed to a
 * FailureKind. PermissionAttempt is the only stateful part: it pairs one permission request with
 * its single return.
 */
package tv.fenmelio.android.patch;

public final class UpdaterPolicy153 {
    /**
     * Kept apart from 0, which means check immediately.
     */
    public static final long NO_CHECK = -1L;
    public static final long NORMAL_CHECK_MS = 15L * 60L * 1000L;
    public static final long RESUME_FRESH_MS = 60L * 1000L;
    public static final long FIRST_RETRY_MS = 15L * 1000L;
    public static final long SECOND_RETRY_MS = 60L * 1000L;
    public static final long MAX_RETRY_MS = 5L * 60L * 1000L;
    public static final int MAX_FAILURE_COUNT = 3;

    private UpdaterPolicy153() { }

    /**
     * The rules apply in order: disabled or user-visible transfer, then a pending failure backoff,
     * then never attempted, then a resume after more than a minute, then the normal interval.
     * Example: 2 failures, last failure at 100000 and now 130000 gives 30000 elapsed against a
     * 60000 retry, so it returns 30000.
     */
    public static long discoveryDelayMs(long nowElapsedRealtimeMs, long lastAttemptElapsedRealtimeMs,
                                        long lastFailureElapsedRealtimeMs, int failureCount,
                                        boolean enabled, boolean userVisibleTransfer,
                                        boolean resumedFromBackground) {
        if (!enabled || userVisibleTransfer) return NO_CHECK;
        if (failureCount > 0) {
            // A failure with no recorded time cannot be timed, so the retry is due at once.
            if (lastFailureElapsedRealtimeMs < 0L) return 0L;
            return remaining(nowElapsedRealtimeMs, lastFailureElapsedRealtimeMs, retryDelayMs(failureCount));
        }
        if (lastAttemptElapsedRealtimeMs < 0L) return 0L;
        // Example: a resume 90000 ms after the last attempt returns 0 instead of the 810000 still
        // left on the normal interval.
        if (resumedFromBackground && elapsed(nowElapsedRealtimeMs, lastAttemptElapsedRealtimeMs) > RESUME_FRESH_MS) {
            return 0L;
        }
        return remaining(nowElapsedRealtimeMs, lastAttemptElapsedRealtimeMs, NORMAL_CHECK_MS);
    }

    private static long remaining(long now, long since, long interval) {
        long elapsed = elapsed(now, since);
        return elapsed >= interval ? 0L : interval - elapsed;
    }

    // A negative start time counts as "never", a clock that went backwards as no time passed
    private static long elapsed(long now, long since) {
        if (since < 0L) return Long.MAX_VALUE;
        return now < since ? 0L : now - since;
    }

    /**
     * The count stops at MAX_FAILURE_COUNT and a negative count is treated as zero, so failures go
     * 0, 1, 2, 3 and then stay at 3.
     */
    public static int failureCountAfterResult(int previousCount, boolean success) {
        if (success) return 0;
        if (previousCount < 0) return 1;
        return previousCount >= MAX_FAILURE_COUNT ? MAX_FAILURE_COUNT : previousCount + 1;
    }

    /**
     * Three or more failures all wait MAX_RETRY_MS.
     */
    public static long retryDelayMs(int failureCount) {
        if (failureCount <= 0) return 0L;
        if (failureCount == 1) return FIRST_RETRY_MS;
        if (failureCount == 2) return SECOND_RETRY_MS;
        return MAX_RETRY_MS;
    }

    public enum Stage {
        DISCOVERY, METADATA, DOWNLOAD, VERIFY, IDENTITY, PERMISSION, INSTALL
    }

    public enum FailureKind {
        NETWORK, SERVER, METADATA, INTEGRITY, IDENTITY, PERMISSION, CANCELLED, INSTALLER, UNKNOWN
    }

    /**
     * Cancellation wins over every stage, and only DISCOVERY and DOWNLOAD look at the checksum and
     * the HTTP code. For example, 404 gives SERVER, while 200 or a non-positive code gives
     * NETWORK.
     */
    public static FailureKind classify(Stage stage, int httpCode, boolean checksumFailed,
                                       boolean cancelled) {
        if (cancelled) return FailureKind.CANCELLED;
        if (stage == null) return FailureKind.UNKNOWN;
        switch (stage) {
            case PERMISSION: return FailureKind.PERMISSION;
            case METADATA: return FailureKind.METADATA;
            case VERIFY: return FailureKind.INTEGRITY;
            case IDENTITY: return FailureKind.IDENTITY;
            case INSTALL: return FailureKind.INSTALLER;
            case DISCOVERY:
            case DOWNLOAD:
                if (checksumFailed) return FailureKind.INTEGRITY;
                if (httpCode > 0 && httpCode != 200) return FailureKind.SERVER;
                return FailureKind.NETWORK;
            default: return FailureKind.UNKNOWN;
        }
    }

    /**
     * Only one request can be outstanding: starting again while pending returns false, and a
     * return with nothing pending gives NONE and changes nothing.
     */
    public static final class PermissionAttempt {
        public enum Decision { NONE, INSTALL, SHOW_PERMISSION_ERROR }

        private boolean pending;
        private int deniedReturns;

        public boolean requestStarted() {
            if (pending) return false;
            pending = true;
            return true;
        }

        public Decision returned(boolean allowed) {
            if (!pending) return Decision.NONE;
            pending = false;
            if (allowed) {
                deniedReturns = 0;
                return Decision.INSTALL;
            }
            // Stops at Integer.MAX_VALUE so the count cannot wrap negative.
            if (deniedReturns < Integer.MAX_VALUE) deniedReturns++;
            return Decision.SHOW_PERMISSION_ERROR;
        }

        public boolean pending() { return pending; }
        public int failures() { return deniedReturns; }
        /**
         * Stays true after any denial until an allowed return or a reset.
         */
        public boolean needsAppDetails() { return deniedReturns > 0; }

        public void reset() {
            pending = false;
            deniedReturns = 0;
        }
    }
}
