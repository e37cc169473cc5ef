/*
 * Click handler for one day: it highlights its holder, stores that holder's position as the
 * adapter's selection, then reports the date to the holder's date listener.
 */
package tv.pelrazo.view.date;

import android.view.View;

import org.joda.time.LocalDate;

final class DayClickListener implements View.OnClickListener {
    private DayViewHolder holder;
    private LocalDate date;

    @Override
    public void onClick(View v) {
        this.holder.setSelected(true);
        this.holder.selectionCallback.setSelected(true);
        this.holder.dateListener.onDateChanged(this.date);
    }

    DayClickListener(DayViewHolder holder, LocalDate date) {
        this.holder = holder;
        this.date = date;
    }
}
