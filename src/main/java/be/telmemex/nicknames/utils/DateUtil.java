package be.telmemex.nicknames.utils;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads and writes durations such as "1d12h30m".
 */
public class DateUtil {

    /**
     * A number then a unit, case ignored, with spaces allowed between them. "mo" is tried before
     * "m", so "2mo" means two months; the other order would read two minutes and skip the "o".
     */
    private static final Pattern PART = Pattern.compile("(\\d+)\\s*(y|mo|w|d|h|m|s)", Pattern.CASE_INSENSITIVE);

    /**
     * Parts it does not know add nothing, so an empty text gives now.
     *
     * @param time   The duration, e.g. "1d12h30m" (units y, mo, w, d, h, m, s)
     * @param future True to add the duration to now, false to subtract it
     * @return That moment in milliseconds
     */
    public static long parseDateDiff(String time, boolean future) {
        Calendar calendar = Calendar.getInstance();
        Matcher matcher = PART.matcher(time == null ? "" : time);
        int sign = future ? 1 : -1;
        while (matcher.find()) {
            // \d+ has no length limit. A number past Integer.MAX_VALUE, such as "9999999999d",
            // makes parseInt throw NumberFormatException.
            int amount = sign * Integer.parseInt(matcher.group(1));
            String unit = matcher.group(2).toLowerCase();
            if (unit.equals("y"))
                calendar.add(Calendar.YEAR, amount);
            else if (unit.equals("mo"))
                calendar.add(Calendar.MONTH, amount);
            else if (unit.equals("w"))
                calendar.add(Calendar.WEEK_OF_YEAR, amount);
            else if (unit.equals("d"))
                calendar.add(Calendar.DAY_OF_MONTH, amount);
            else if (unit.equals("h"))
                calendar.add(Calendar.HOUR_OF_DAY, amount);
            else if (unit.equals("m"))
                calendar.add(Calendar.MINUTE, amount);
            else
                calendar.add(Calendar.SECOND, amount);
        }
        return calendar.getTimeInMillis();
    }

    /**
     * @param millis A duration in milliseconds
     * @return The duration as days, hours, minutes and seconds, e.g. "1d 2h 5s"
     */
    public static String timeformat(long millis) {
        // Integer division drops leftover milliseconds, so 999 gives "0s". A negative duration has
        // no positive part and also gives "0s".
        long seconds = millis / 1000;
        StringBuilder builder = new StringBuilder();
        // Days are uncapped, hours wrap at 24, minutes and seconds at 60. For example, 93,605,000
        // ms is 93,605 s: 1d 2h 0m 5s, and the zero part is left out, giving "1d 2h 5s".
        long[] amounts = {seconds / 86400, seconds / 3600 % 24, seconds / 60 % 60, seconds % 60};
        String[] units = {"d", "h", "m", "s"};
        for (int i = 0; i < amounts.length; i++) {
            if (amounts[i] > 0)
                builder.append(builder.length() > 0 ? " " : "").append(amounts[i]).append(units[i]);
        }
        return builder.length() > 0 ? builder.toString() : "0s";
    }
}
