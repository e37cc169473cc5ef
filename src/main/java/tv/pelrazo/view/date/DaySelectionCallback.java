/*
 * Keeps a single selected day in DayAdapter: selecting a holder refreshes the previously selected
 * row and stores the holder's position.
 */
package tv.pelrazo.view.date;

final class DaySelectionCallback implements SelectionCallback {
    private DayAdapter adapter;
    private DayViewHolder holder;

    @Override
    public void setSelected(boolean selected) {
        // Passing false does nothing, and bind passes false on every bind.
        if (selected) {
            Integer previous = this.adapter.selectedPosition;
            if (previous != null) {
                // Rebinding the old row runs bind, which clears its highlight; for example, with
                // 14 selected, tapping 16 redraws row 14 plain and makes 16 the selection.
                this.adapter.notifyItemChanged(previous.intValue());
            }

            this.adapter.selectedPosition = this.holder.getAdapterPosition();
        }

    }

    DaySelectionCallback(DayAdapter adapter, DayViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
}
