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
    public static long parseToTimestamp(String date) {
        Date parse;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyy", PolboxApp.getLocale());
        try {
            parse = simpleDateFormat.parse(date);
        } catch (ParseException unused) {
            return ConnectionHelper.currentTimeMillis();
        }
        return parse.getTime();
    }

    /**
     * NEXT and PREVIOUS move one calendar day, also across a 23- or 25-hour day. CURRENT returns
     * the same day reformatted. An unparsable input gives "".
     */
    public static String shiftDate(DateShift dateShift, String date) {
        long shiftMillis = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyy", PolboxApp.getLocale());
        try {
            Date parse = simpleDateFormat.parse(date);
            if (dateShift.equals(DateShift.NEXT)) {
                shiftMillis = 86400000;
            } else if (dateShift.equals(DateShift.PREVIOUS)) {
                shiftMillis = -86400000;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parse);
            calendar.add(Calendar.DAY_OF_MONTH, (int) (shiftMillis / 86400000));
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
     * Takes Unix seconds. Days change at 02:00 GMT: 1583373600 gives "050320", while 1583373599
     * gives "040320".
     */
    public static String formatGmtDate(long utcSeconds) {
        long seconds = utcSeconds - TimeUnit.HOURS.toSeconds(2);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyy", Locale.UK);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return simpleDateFormat.format(Long.valueOf(seconds * 1000));
    }

    public static String formatDayMonth(String date) {
        Date parse;
        Locale locale = PolboxApp.getLocale();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyy", locale);
        try {
            parse = simpleDateFormat.parse(date);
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
    public static String startOfDayMillis(long utcSeconds) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(utcSeconds * 1000);
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyy", PolboxApp.getLocale());
        return simpleDateFormat.format(new Date(instance.getTimeInMillis()));
    }

    public static String formatTime(long utcSeconds, int hourOffset) {
        // A time of 0 means unknown and is shown as "-:--".
        if (utcSeconds != 0) {
            return new SimpleDateFormat("H:mm", PolboxApp.getLocale()).format(new Date(shiftedMillis(utcSeconds, hourOffset)));
        }
        return "-:--";
    }

    public static String formatTimeRange(long start, long end, int hourOffset) {
        // Equal start and end give "". With a GMT default zone and offset 0, 1583373600 to
        // 1583377200 gives "2:00-3:00".
        if (start == end) {
            return "";
        }
        Date startDate = new Date(shiftedMillis(start, hourOffset));
        Date endDate = new Date(shiftedMillis(end, hourOffset));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("H:mm", PolboxApp.getLocale());
        return simpleDateFormat.format(startDate) + "-" + simpleDateFormat.format(endDate);
    }

    /**
     * Scrolls to the item whose start is strictly before the channel time and whose next item
     * starts strictly after it. Index 0, index 1 and the last item never match; with no match it
     * goes to the top. The offset is twice the item width.
     */
    public static void scrollToCurrentProgram(Channel channel, List<EpgItemRealm> list, LinearLayoutManager linearLayoutManager, int itemWidth) {
        long channelTimestamp = ConnectionHelper.currentTime(channel);
        int size = list.size();
        for (int index = 0; index < size; index++) {
            if (index < list.size() - 1 && channelTimestamp > list.get(index).getUtStart() && channelTimestamp < list.get(index + 1).getUtStart() && index > 1) {
                linearLayoutManager.scrollToPositionWithOffset(index, itemWidth * 2);
                return;
            }
        }
        linearLayoutManager.scrollToPosition(0);
    }

    /**
     * Seconds plus the hour offset, in millis: 1000 s with an offset of 2 gives
     * (1000 + 7200) * 1000 = 8,200,000.
     */
    private static long shiftedMillis(long utcSeconds, int hourOffset) {
        return (utcSeconds + ((long) (hourOffset * 3600))) * 1000;
    }
}
