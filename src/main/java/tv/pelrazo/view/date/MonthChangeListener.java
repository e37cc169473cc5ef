/*
 * Callback told which date's month should now be shown.
 */
package tv.pelrazo.view.date;

import org.joda.time.LocalDate;

public interface MonthChangeListener {
    void onMonthChanged(LocalDate month);
}
