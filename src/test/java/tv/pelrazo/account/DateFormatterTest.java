/*
 * Checks DateFormatter's day strings (ddMMyy) and its hour:minute times with the default zone
 * pinned to GMT, so the expected texts hold on any host.
 */
package tv.pelrazo.account;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.heinrichreimersoftware.materialintro.ConnectionHelper;

import tv.pelrazo.AppTestBase;

public class DateFormatterTest extends AppTestBase {

    private TimeZone zone;

    @Before
    public void gmt() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
    }

    @After
    public void restore() {
        // The default zone is global to the JVM; putting it back keeps the tests that run later
        // from running in GMT.
        TimeZone.setDefault(zone);
    }

    /** Day strings: shifting across month and year ends, the server's day boundary at 02:00 GMT, bad input. */
    @Test
    public void days() {
        // 31 March plus one day crosses the month end to 010420; the next line crosses the year
        // end going backwards.
        assertEquals("010420", DateFormatter.shiftDate(DateFormatter.DateShift.NEXT, "310320"));
        assertEquals("311219", DateFormatter.shiftDate(DateFormatter.DateShift.PREVIOUS, "010120"));
        assertEquals("290220", DateFormatter.shiftDate(DateFormatter.DateShift.CURRENT, "290220"));
        assertEquals("", DateFormatter.shiftDate(DateFormatter.DateShift.NEXT, "day"));
        // The 25-hour day at the end of summer time.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        assertEquals("261026", DateFormatter.shiftDate(DateFormatter.DateShift.NEXT, "251026"));
        TimeZone.setDefault(TimeZone.getTimeZone("GMT"));

        // 1583373600 is 02:00:00 GMT on the 5th, the first second of the server's day; one second
        // earlier still falls on the 4th.
        assertEquals("050320", DateFormatter.formatGmtDate(1583373600L));
        assertEquals("040320", DateFormatter.formatGmtDate(1583373599L));
        // For that same second, the plain calendar day is expected here, not the shifted one.
        assertEquals("050320", DateFormatter.startOfDayMillis(1583373599L));

        Calendar midnight = Calendar.getInstance();
        // clear() zeroes every field, milliseconds included, so the expected value is exact
        // midnight in the pinned zone.
        midnight.clear();
        midnight.set(2020, Calendar.MARCH, 5);
        assertEquals(midnight.getTimeInMillis(), DateFormatter.parseToTimestamp("050320"));
        assertEquals(ConnectionHelper.currentTimeMillis(), DateFormatter.parseToTimestamp("??"), 1000);
        assertEquals("Thu, 05.03", DateFormatter.formatDayMonth("050320"));
    }

    /** Times: unknown start, shift by the channel's hours, empty range for equal bounds. */
    @Test
    public void times() {
        assertEquals("-:--", DateFormatter.formatTime(0, 3));
        // 02:00 GMT plus the channel's 2 hours gives 4:00; the hour has no leading zero.
        assertEquals("4:00", DateFormatter.formatTime(1583373600L, 2));
        assertEquals("2:00-3:00", DateFormatter.formatTimeRange(1583373600L, 1583377200L, 0));
        assertEquals("3:00-4:00", DateFormatter.formatTimeRange(1583373600L, 1583377200L, 1));
        assertEquals("", DateFormatter.formatTimeRange(1583373600L, 1583373600L, 1));
    }
}
