/*
 * Formats the gap between two millisecond timestamps as the largest whole unit that fits, from
 * years of 365 days and months of 30 days down to minutes. Both public methods run the same chain
 * of integer divisions and differ only in the formatter they call: English, or the Persian variant
 * with escaped unit strings.
 */
package com.lanravia.nargeel.time;

public class TimeAgo {

    public static String relativeTimePersian(long time, long now) {
        // Worked case: 90 minutes is 5,400,000 ms, which is 0 days but 1 hour, so the result uses
        // one hour.
        long diff = now - time;
        long count = diff / 31536000000L;
        if (count > 0) {
            return formatPersian(count, "\u0633\u0627\u0644");
        }
        count = diff / 2592000000L;
        if (count > 0) {
            return formatPersian(count, "\u0645\u0627\u0647");
        }
        count = diff / 604800000L;
        if (count > 0) {
            return formatPersian(count, "\u0647\u0641\u062a\u0647");
        }
        count = diff / 86400000L;
        if (count > 0) {
            return formatPersian(count, "\u0631\u0648\u0632");
        }
        count = diff / 3600000L;
        if (count > 0) {
            return formatPersian(count, "\u0633\u0627\u0639\u062a");
        }
        count = diff / 60000L;
        // Gaps under a minute, including zero, still report one minute.
        return formatPersian(count == 0 ? 1 : count, "\u062f\u0642\u06cc\u0642\u0647");
    }

    public static String relativeTimeEnglish(long time, long now) {
        long diff = now - time;
        long count = diff / 31536000000L;
        if (count > 0) {
            return formatEnglish(count, "year");
        }
        count = diff / 2592000000L;
        if (count > 0) {
            return formatEnglish(count, "month");
        }
        count = diff / 604800000L;
        if (count > 0) {
            return formatEnglish(count, "week");
        }
        count = diff / 86400000L;
        if (count > 0) {
            return formatEnglish(count, "day");
        }
        count = diff / 3600000L;
        if (count > 0) {
            return formatEnglish(count, "hour");
        }
        count = diff / 60000L;
        return formatEnglish(count == 0 ? 1 : count, "minute");
    }

    private static String formatEnglish(long count, String unit) {
        String sb = count + " " + unit;
        // Only counts above 1 get the plural s, so 1 gives "1 day ago" and 3 gives "3 days ago".
        return (count > 1 ? sb + "s" : sb) + " ago";
    }

    private static String formatPersian(long count, String unit) {
        // No plural form is added; the count and unit are followed by a fixed escaped suffix.
        return count + " " + unit + " \u067e\u06cc\u0634";
    }
}
