/*
 * Callback for a day picked in the list; the date may be null.
 */
package tv.pelrazo.view.date;

import androidx.annotation.Nullable;

import org.joda.time.LocalDate;

public interface DateChangeListener {
    void onDateChanged(@Nullable LocalDate date);
}
