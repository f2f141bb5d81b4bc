/*
 * Checks that HomeExpiry.daysRemaining reads an expiry given as a date, a date-time or Unix
 * seconds and returns the whole days left after a fixed time in UTC. Input it cannot read gives
 * Not available.
 */
package tv.fenmelio.android.patch;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;
import org.junit.Test;

/** Days left until the account's expiry, as the home footer shows them. */
public class HomeExpiryTest {
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");
    private static final long JAN_1_2026 = 1767225600000L;

    @Test
    public void countsWholeDaysFromDatesAndTimestamps() {
        // 31 January 10:00 is 30 days and 10 hours after 1 January 00:00, counted as 30.
        assertEquals("30", HomeExpiry.daysRemaining("2026-01-31 10:00:00", JAN_1_2026, UTC));
        // 1767312000 seconds is exactly 86400 seconds after the reference time, so one day is
        // left.
        assertEquals("1", HomeExpiry.daysRemaining("1767312000", JAN_1_2026, UTC));
        // An expiry already passed gives 0, not a negative count.
        assertEquals("0", HomeExpiry.daysRemaining("2025-12-01", JAN_1_2026, UTC));
    }

    @Test
    public void unreadableExpiryIsNotAvailable() {
        assertEquals("Not available", HomeExpiry.daysRemaining("2026-02-30", JAN_1_2026, UTC));
        // The same number with a leading zero in place of the 1 is refused.
        assertEquals("Not available", HomeExpiry.daysRemaining("0767312000", JAN_1_2026, UTC));
        assertEquals("Not available", HomeExpiry.daysRemaining(" ", JAN_1_2026, UTC));
    }
}
