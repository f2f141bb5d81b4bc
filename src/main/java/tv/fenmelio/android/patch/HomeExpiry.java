/*
 * Computes the number of whole days from today to an expiry given as an ISO-style date or as an
 * epoch timestamp. Both dates become day ordinals, days since the epoch at UTC midnight on a
 * proleptic Gregorian calendar, so the difference is an exact day count. Any malformed input or
 * date outside years 1 to 9999 gives "Not available"; expiries today or earlier give 0.
 */
package tv.fenmelio.android.patch;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/** Date logic for the remaining-days value shown on the Home screen. */
public final class HomeExpiry {
  private static final long MILLIS_PER_DAY = 86_400_000L;
  private static final long INVALID_DAY = Long.MIN_VALUE;
  private static final String UNAVAILABLE = "Not available";

  private HomeExpiry() {}

  /** Returns whole calendar days remaining, clamped at zero for past expiry values; "Not available" if unreadable. */
  public static String daysRemaining(String expiresAt, long currentEpochMillis, TimeZone timeZone) {
    if (expiresAt == null || expiresAt.trim().isEmpty()) return UNAVAILABLE;
    TimeZone zone = timeZone == null ? TimeZone.getDefault() : timeZone;
    long expiryDay = expiryDay(expiresAt.trim(), zone);
    if (expiryDay == INVALID_DAY) return UNAVAILABLE;
    GregorianCalendar current = calendar(zone);
    current.setTimeInMillis(currentEpochMillis);
    // Times before year 1 fall in the BC era, where YEAR counts backwards and cannot be turned
    // into an ordinal.
    if (current.get(Calendar.ERA) != GregorianCalendar.AD) return UNAVAILABLE;
    long currentDay = ordinal(current.get(Calendar.YEAR), current.get(Calendar.MONTH) + 1,
        current.get(Calendar.DAY_OF_MONTH));
    if (currentDay == INVALID_DAY) return UNAVAILABLE;
    long remaining = expiryDay - currentDay;
    // An expiry today gives 0, and past expiries are clamped to 0; a difference of 3 ordinals
    // prints "3".
    return Long.toString(remaining <= 0 ? 0 : remaining);
  }

  private static long expiryDay(String s, TimeZone zone) {
    // A yyyy-MM-dd prefix, optionally followed by a 'T' or space and a time that is ignored; the
    // date is taken as written, without zone conversion.
    if (s.length() >= 10 && s.charAt(4) == '-' && s.charAt(7) == '-'
        && (s.length() == 10 || s.charAt(10) == 'T' || s.charAt(10) == ' ')) {
      for (int i = 0; i < 10; i++) if (i != 4 && i != 7 && !digit(s.charAt(i))) return INVALID_DAY;
      return ordinal(Integer.parseInt(s.substring(0, 4)), Integer.parseInt(s.substring(5, 7)),
          Integer.parseInt(s.substring(8, 10)));
    }
    // Otherwise the string must be 10 digits, read as epoch seconds, or 13 digits, read as
    // milliseconds, with no leading zero; these go through the zone to find the local calendar
    // day.
    if ((s.length() != 10 && s.length() != 13) || s.charAt(0) == '0') return INVALID_DAY;
    for (int i = 0; i < s.length(); i++) if (!digit(s.charAt(i))) return INVALID_DAY;
    long value = Long.parseLong(s);
    long epochMillis = s.length() == 10 ? value * 1_000L : value;
    GregorianCalendar c = calendar(zone);
    c.setTimeInMillis(epochMillis);
    return ordinal(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
  }

  private static long ordinal(int year, int month, int day) {
    if (year < 1 || year > 9999) return INVALID_DAY;
    GregorianCalendar c = calendar(TimeZone.getTimeZone("UTC"));
    c.clear();
    // Non-lenient, so month 13 or day 30 of February makes getTimeInMillis throw rather than roll
    // over.
    c.setLenient(false);
    c.set(year, month - 1, day, 0, 0, 0);
    try {
      // UTC midnight is an exact multiple of a day, so the division has no remainder even for
      // dates before the epoch.
      return c.getTimeInMillis() / MILLIS_PER_DAY;
    } catch (IllegalArgumentException invalidMonthOrDay) {
      return INVALID_DAY;
    }
  }

  private static GregorianCalendar calendar(TimeZone zone) {
    GregorianCalendar c = new GregorianCalendar(zone, Locale.US);
    c.setGregorianChange(new Date(Long.MIN_VALUE)); // proleptic day counts without 1582 switches
    return c;
  }

  private static boolean digit(char c) { return c >= '0' && c <= '9'; }
}
