package in.zalvedex.holyrosarywithaudiooffline;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Test aid: moves the default time zone so that the wall clock now reads the given weekday and time. */
public final class WallClock {
    /**
     * Taken when the class loads, so reset returns to the zone in use before any set call.
     */
    private static final TimeZone ORIGINAL = TimeZone.getDefault();
    private static final long HOUR = 3_600_000L;
    private static final long WEEK = 7 * 24 * HOUR;

    /**
     * calendarDayOfWeek uses Calendar's numbering, SUNDAY = 1 to SATURDAY = 7. This changes the
     * JVM-wide default zone, so callers must reset it after each test.
     */
    public static void set(int calendarDayOfWeek, int hour, int minute) {
        // Milliseconds since Sunday 00:00. For example, MONDAY (2) at 20:00 is (1 × 24 + 20) h =
        // 44 h.
        long wanted = ((calendarDayOfWeek - 1) * 24L + hour) * HOUR + minute * 60_000L;
        // Time since the Sunday 1970-01-04 00:00 UTC, modulo a week.
        long sinceSunday = Math.floorMod(System.currentTimeMillis() - 72 * HOUR, WEEK);
        // Whole minutes, as zone offsets are: the clock reads the wanted minute.
        long offset = Math.floorDiv(wanted - sinceSunday, 60_000L) * 60_000L;
        // Both values lie in [0, one week), so the offset stays under 604 800 000 ms in size and
        // the int cast cannot overflow.
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "test"));
    }

    public static void reset() {
        TimeZone.setDefault(ORIGINAL);
    }
}
