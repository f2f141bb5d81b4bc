/*
 * Sorts a list of catalog items, newest first, by the timestamp parsed from each item's added
 * date. The list is taken from field items of the argument. It is sorted only when it holds at least
 * two items and every item is a non-null "series". The same comparator then re-sorts every list
 * held in the map in field itemsByGroup. Dates, the comparator, parses each date once and caches the result
 * by item identity. Parser turns epoch numbers or ISO-like date strings into milliseconds, or into
 * INVALID when it can't.
 */
package tv.fenmelio.android.patch;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import catalogindex.TypeIndexBuilder;

import tv.fenmelio.android.data.CatalogItem;

/**
 * Orders series results newest first by their added date.
 */
public final class SeriesOrder147 {
    /**
     * Sentinel for unparseable dates. Every accepted timestamp is strictly positive, so this value
     * is below all of them and the descending comparator sorts it last.
     */
    private static final long INVALID = Long.MIN_VALUE;

    /**
     * Inclusive upper limit for accepted millisecond values. Anything larger is treated as INVALID
     * on both the numeric path and the formatted path.
     */
    private static final long MAX_MILLIS = 253402300799999L;

    private SeriesOrder147() {
    }

    /** Sort only when every item is a series; any other list remains untouched. */
    @SuppressWarnings("unchecked")
    public static void sort(TypeIndexBuilder results) {
        // A list of zero or one item already has its final order, so nothing is sorted or parsed.
        List<CatalogItem> items = (List<CatalogItem>) results.items;
        if (items.size() < 2) {
            return;
        }
        // One null or non-series item aborts the whole method, leaving both the list and the
        // groups untouched. The check also guarantees the comparator never receives a null from
        // this list.
        for (CatalogItem item : items) {
            if (item == null || !"series".equals(item.getType())) {
                return;
            }
        }

        // The constructor parses every item's date once. The O(n log n) comparisons then read
        // cached longs instead of reparsing strings.
        Dates order = new Dates(items);
        // Collections.sort is stable, so items with equal timestamps keep their incoming relative
        // order. This includes all items with missing or bad dates.
        Collections.sort(items, order);
        // Apply the same order inside each group.
        for (List<CatalogItem> group : ((Map<?, List<CatalogItem>>) results.itemsByGroup).values()) {
            if (group.size() > 1) {
                Collections.sort(group, order);
            }
        }
    }

    /**
     * Builds a fresh Parser on every call, so no SimpleDateFormat state is shared between callers.
     */
    static long timestamp(String raw) {
        return new Parser().parse(raw);
    }

    /**
     * Caches by identity, so two equal but distinct item objects are parsed separately. One
     * instance should stay on one thread because its Parser holds a SimpleDateFormat.
     */
    private static final class Dates implements Comparator<CatalogItem> {
        private final Parser parser;
        private final IdentityHashMap<CatalogItem, Long> values;

        Dates(List<CatalogItem> items) {
            parser = new Parser();
            values = new IdentityHashMap<>(items.size());
            for (CatalogItem item : items) {
                values.put(item, Long.valueOf(parser.parse(item.getAddedAt())));
            }
        }

        @Override
        public int compare(CatalogItem left, CatalogItem right) {
            long a = value(left);
            long b = value(right);
            if (a == b) {
                return 0;
            }
            // Newest first. Missing or malformed dates go last.
            return a > b ? -1 : 1;
        }

        /**
         * Lazy fallback for items that were not in the constructor's list.
         */
        private long value(CatalogItem item) {
            Long cached = values.get(item);
            if (cached == null) {
                cached = Long.valueOf(parser.parse(item.getAddedAt()));
                values.put(item, cached);
            }
            return cached.longValue();
        }
    }

    private static final class Parser {
        private SimpleDateFormat iso;

        /**
         * Accepts an optionally signed all-digit epoch, a bare yyyy-MM-dd, or yyyy-MM-dd followed
         * by T or a space and HH:mm:ss, an optional 1–9 digit fraction, and an optional Z, ±HHMM
         * or ±HH:MM suffix. It returns epoch milliseconds or INVALID.
         */
        long parse(String raw) {
            if (raw == null) return INVALID;
            String value = raw.trim();
            int length = value.length();
            // Empty or whitespace-only input, and anything over 64 characters after trimming, is
            // rejected before any scanning.
            if (length == 0 || length > 64) return INVALID;

            // A leading sign is skipped for the digit scan only. Long.parseLong still sees it. A
            // lone "+" or "-" leaves numeric false and falls through to the date checks, which
            // reject it.
            int offset = value.charAt(0) == '+' || value.charAt(0) == '-' ? 1 : 0;
            boolean numeric = offset < length;
            for ( ; offset < length && numeric; offset++) {
                numeric = digit(value.charAt(offset));
            }
            if (numeric) {
                try {
                    // More digits than a long can hold raise NumberFormatException and become
                    // INVALID. Zero and negative epochs are also rejected.
                    long epoch = Long.parseLong(value);
                    if (epoch <= 0L) return INVALID;
                    // Values below 10^10 are read as seconds, so 1700000000 becomes 1700000000000
                    // ms. Values at or above 10^10 are taken as milliseconds already.
                    if (epoch < 10000000000L) epoch *= 1000L;
                    return epoch <= MAX_MILLIS ? epoch : INVALID;
                } catch (NumberFormatException rejected) {
                    return INVALID;
                }
            }

            // Only the shape of the date prefix is checked here. Month and day ranges are left to
            // the non-lenient format below.
            if (!datePrefix(value)) return INVALID;
            String candidate;
            // A date-only value is completed to midnight UTC.
            if (length == 10) {
                candidate = value + "T00:00:00.000+0000";
            } else {
                // Lengths 11 to 18 can't hold a full HH:mm:ss and are rejected, as is any other
                // separator at position 10.
                if (length < 19 || (value.charAt(10) != 'T' && value.charAt(10) != ' ')
                        || value.charAt(13) != ':' || value.charAt(16) != ':'
                        || !digits(value, 11, 13) || !digits(value, 14, 16)
                        || !digits(value, 17, 19)) return INVALID;

                int milliseconds = 0;
                int index = 19;
                // The fraction must have at least one digit after the dot and no more than nine
                // digits.
                if (index < length && value.charAt(index) == '.') {
                    int fractionStart = index + 1;
                    index = fractionStart;
                    while (index < length && digit(value.charAt(index))) index++;
                    int fractionLength = index - fractionStart;
                    if (fractionLength < 1 || fractionLength > 9) return INVALID;
                    // Truncate the fraction to milliseconds.
                    for (int digit = 0; digit < 3; digit++) {
                        milliseconds = milliseconds * 10
                                + (digit < fractionLength ? value.charAt(fractionStart + digit) - '0' : 0);
                    }
                }

                // With no suffix the time is read as UTC.
                String zone = "+0000";
                if (index < length) {
                    // Z is accepted only as the very last character.
                    if (value.charAt(index) == 'Z' && index + 1 == length) {
                        index++;
                    } else if ((value.charAt(index) == '+' || value.charAt(index) == '-')
                            && (length - index == 5 || length - index == 6)) {
                        char sign = value.charAt(index);
                        int offsetLength = length - index;
                        int minute = offsetLength == 6 ? index + 4 : index + 3;
                        if (offsetLength == 6 && value.charAt(index + 3) != ':') return INVALID;
                        if (!digits(value, index + 1, index + 3)
                                || !digits(value, minute, minute + 2)) return INVALID;
                        int hourValue = number(value, index + 1);
                        int minuteValue = number(value, minute);
                        // Offsets are limited to ±18:00, so 18:30 is rejected while 17:59 passes.
                        if (hourValue > 18 || minuteValue > 59
                                || (hourValue == 18 && minuteValue != 0)) return INVALID;
                        zone = sign + value.substring(index + 1, index + 3)
                                + value.substring(minute, minute + 2);
                        index = length;
                    } else return INVALID;
                }
                if (index != length) return INVALID;
                // Milliseconds are zero-padded to three digits, 70 giving "070" and 5 giving
                // "005". Every input therefore reaches the single pattern in the layout
                // yyyy-MM-ddTHH:mm:ss.SSS±HHMM, with a space separator rewritten to T.
                String fraction = milliseconds < 10 ? "00" + milliseconds
                        : milliseconds < 100 ? "0" + milliseconds : Integer.toString(milliseconds);
                candidate = value.substring(0, 10) + "T" + value.substring(11, 19)
                        + "." + fraction + zone;
            }

            // Created once per Parser and reused. Non-lenient parsing makes out-of-range fields
            // such as month 13 or hour 25 fail instead of rolling over. Locale.US pins the digit
            // and text rules.
            if (iso == null) {
                iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
                iso.setLenient(false);
                iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            }
            ParsePosition position = new ParsePosition(0);
            Date parsed = iso.parse(candidate, position);
            // ParsePosition lets a failure return null instead of throwing. Requiring the whole
            // candidate to be consumed rejects trailing text.
            if (parsed == null || position.getIndex() != candidate.length()) return INVALID;
            long time = parsed.getTime();
            // The formatted path applies the same positive, upper-bounded rule as the numeric
            // path.
            return time > 0L && time <= MAX_MILLIS ? time : INVALID;
        }

        private static boolean datePrefix(String value) {
            return value.length() >= 10 && value.charAt(4) == '-'
                    && value.charAt(7) == '-'
                    && digits(value, 0, 4) && digits(value, 5, 7) && digits(value, 8, 10);
        }

        private static boolean digits(String value, int start, int end) {
            for (int index = start; index < end; index++) {
                if (!digit(value.charAt(index))) return false;
            }
            return true;
        }

        /**
         * Converts two ASCII digits, so "18" gives 18. Callers must have checked both positions
         * with digits() first.
         */
        private static int number(String value, int offset) {
            return (value.charAt(offset) - '0') * 10 + value.charAt(offset + 1) - '0';
        }

        private static boolean digit(char value) {
            return value >= '0' && value <= '9';
        }
    }
}
