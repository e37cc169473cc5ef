package tv.pelrazo.account;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import com.heinrichreimersoftware.materialintro.ConnectionHelper;

import tv.pelrazo.PolboxApp;
import tv.pelrazo.entities.Channel;
import tv.pelrazo.entities.realm.EpgItemRealm;

/**
 * Helpers for "ddMMyy" day strings and "H:mm" times built from Unix seconds plus an hour offset.
 */
public final class DateFormatter {

    public enum DateShift {
        PREVIOUS, NEXT, CURRENT;
    }

    /**
     * Parses in the default time zone, so a valid string gives local midnight in millis. An
     * unparsable string returns ConnectionHelper.currentTimeMillis() instead.
     */
    public static long parseToTimestamp(String str) {
        Date parse;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyy", PolboxApp.getLocale());
        try {
            parse = simpleDateFormat.parse(str);
        } catch (ParseException unused) {
            return ConnectionHelper.currentTimeMillis();
        }
        return parse.getTime();
    }

    /**
     * NEXT and PREVIOUS move one calendar day, also across a 23- or 25-hour day. CURRENT returns
     * the same day reformatted. An unparsable input gives "".
     */
    public static String shiftDate(DateShift dateShift, String str) {
        long j = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyy", PolboxApp.getLocale());
        try {
            Date parse = simpleDateFormat.parse(str);
            if (dateShift.equals(DateShift.NEXT)) {
                j = 86400000;
            } else if (dateShift.equals(DateShift.PREVIOUS)) {
                j = -86400000;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parse);
            calendar.add(Calendar.DAY_OF_MONTH, (int) (j / 86400000));
            return simpleDateFormat.format(calendar.getTime());
        } catch (ParseException unused) {
            return "";
        }
    }

    public static String today() {
        // Locale.UK keeps ASCII digits no matter which app locale is active.
        return new SimpleDateFormat("ddMMyy", Locale.UK).format(Long.valueOf(new Date().getTime()));
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat("ddMMyy", Locale.UK).format(Long.valueOf(date.getTime()));
    }

    /**
     * j is in Unix seconds. Days change at 02:00 GMT: 1583373600 gives "050320", while 1583373599
     * gives "040320".
     */
    public static String formatGmtDate(long j) {
        long seconds = j - TimeUnit.HOURS.toSeconds(2);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyy", Locale.UK);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return simpleDateFormat.format(Long.valueOf(seconds * 1000));
    }

    public static String formatDayMonth(String str) {
        Date parse;
        Locale locale = PolboxApp.getLocale();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyy", locale);
        try {
            parse = simpleDateFormat.parse(str);
        } catch (ParseException unused) {
            return "";
        }
        String format = new SimpleDateFormat("E, dd.MM", locale).format(parse);
        // Upper-cases the first letter for locales with lowercase weekday names, e.g. "jeu.,
        // 05.03" becomes "Jeu., 05.03".
        return format.substring(0, 1).toUpperCase() + format.substring(1, format.length());
    }

    /**
     * Takes Unix seconds and sets hour, minute, second and millisecond to zero in the default
     * zone. Returns that local day as "ddMMyy".
     */
    public static String startOfDayMillis(long j) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(j * 1000);
        instance.set(11, 0);
        instance.set(12, 0);
        instance.set(13, 0);
        instance.set(14, 0);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyy", PolboxApp.getLocale());
        return simpleDateFormat.format(new Date(instance.getTimeInMillis()));
    }

    public static String formatTime(long j, int i) {
        // A time of 0 means unknown and is shown as "-:--".
        if (j != 0) {
            return new SimpleDateFormat("H:mm", PolboxApp.getLocale()).format(new Date(shiftedMillis(j, i)));
        }
        return "-:--";
    }

    public static String formatTimeRange(long j, long j2, int i) {
        // Equal start and end give "". With a GMT default zone and offset 0, 1583373600 to
        // 1583377200 gives "2:00-3:00".
        if (j == j2) {
            return "";
        }
        Date date = new Date(shiftedMillis(j, i));
        Date date2 = new Date(shiftedMillis(j2, i));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("H:mm", PolboxApp.getLocale());
        return simpleDateFormat.format(date) + "-" + simpleDateFormat.format(date2);
    }

    /**
     * Scrolls to the item whose start is strictly before the channel time and whose next item
     * starts strictly after it. Index 0, index 1 and the last item never match; with no match it
     * goes to the top. The offset is i * 2.
     */
    public static void scrollToCurrentProgram(Channel channel, List<EpgItemRealm> list, LinearLayoutManager linearLayoutManager, int i) {
        long channelTimestamp = ConnectionHelper.currentTime(channel);
        int size = list.size();
        for (int i2 = 0; i2 < size; i2++) {
            if (i2 < list.size() - 1 && channelTimestamp > list.get(i2).getUtStart() && channelTimestamp < list.get(i2 + 1).getUtStart() && i2 > 1) {
                linearLayoutManager.scrollToPositionWithOffset(i2, i * 2);
                return;
            }
        }
        linearLayoutManager.scrollToPosition(0);
    }

    /**
     * Seconds plus i hours, in millis: j = 1000 with i = 2 gives (1000 + 7200) * 1000 = 8,200,000.
     */
    private static long shiftedMillis(long j, int i) {
        return (j + ((long) (i * 3600))) * 1000;
    }
}
