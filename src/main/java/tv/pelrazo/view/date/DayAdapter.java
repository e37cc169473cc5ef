/*
 * Supplies one view per day, where position n shows startDate plus n days, and keeps the selected
 * position that DaySelectionCallback updates. Binding reports each bound date to the month
 * listener. Clicks reach the date listener through each holder.
 */
package tv.pelrazo.view.date;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.joda.time.LocalDate;

import tv.polbox.mobile.R;

final class DayAdapter extends RecyclerView.Adapter {
    /**
     * Package-visible so DaySelectionCallback can read and replace it; null means nothing is
     * selected.
     */
    Integer selectedPosition = null;
    private LocalDate startDate;
    private LocalDate endDate;
    private DayPalette palette;
    private MonthChangeListener monthListener;
    private final DateChangeListener dateListener;

    public void setStartDate(LocalDate startDate) {
        this.startDate = startDate;
        // The month label follows the new start date at once.
        monthListener.onMonthChanged(this.startDate);
    }

    public void setEndDate(LocalDate endDate) {
        this.endDate =  endDate;
    }

    // Without an end date the list of days is practically endless
    @Override
    public int getItemCount() {
        // Example: an end date two days after the start gives 2 + 1 = 3 days.
        return endDate != null ? org.joda.time.Days.daysBetween(this.startDate, this.endDate).getDays() + 1 :
                Integer.MAX_VALUE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.day_list_item, parent, false);
        return new DayViewHolder(this.palette, view, dateListener);
    }

    @Override
    public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        DayViewHolder viewHolder = (DayViewHolder) holder;
        LocalDate date = this.startDate.plusDays(position);
        // Runs for every bound day, so the month label shows the month of whichever day was bound
        // last.
        monthListener.onMonthChanged(date);
        // bind resets the holder to unselected because holders are recycled; the lines below
        // restore the highlight only for the stored position.
        viewHolder.bind(date, new DaySelectionCallback(this, viewHolder));
        Integer selected = this.selectedPosition;
        if (selected != null) {
            if (selected == viewHolder.getAdapterPosition()) {
                viewHolder.setSelected(true);
            }
        }

    }

    public DayAdapter(DayPalette palette, MonthChangeListener monthListener,
               DateChangeListener dateListener) {
        this.monthListener = monthListener;
        // Starts at today; position 14, fourteen days later, is preselected and is the same
        // position the picker scrolls to.
        startDate = new LocalDate();
        this.palette = palette;
        this.selectedPosition = 14;
        this.dateListener = dateListener;
        // This calls back during construction, so the month listener must be able to display
        // before the adapter exists.
        this.monthListener.onMonthChanged(this.startDate);
    }

}
