package tv.pelrazo.view.date;

import org.a.a.n;

/**
 * Told which month to display whenever the start date is set or a day item is bound.
 */
public interface MonthChangeListener {
    void onMonthChanged(n month);
}
