/*
 * Flat row presenter that passes the first selected row's grid view to a RowSelectionListener,
 * then drops the listener so later selections notify no one.
 */
package exo.tv;

import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.RowPresenter;

public final class RowSelectPresenter extends FlatRowPresenter {
    private boolean rowSelected;
    private RowSelectionListener listener;

    public RowSelectPresenter(RowSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    protected final void onRowViewSelected(RowPresenter.ViewHolder holder, boolean isSelected) {
        // Super runs first so selection visuals still update; deselections stop here.
        super.onRowViewSelected(holder, isSelected);
        if (!isSelected) {
            return;
        }
        // Notifies the listener only for the first selected row.
        if (!this.rowSelected && this.listener != null) {
            HorizontalGridView gridView = ((ListRowPresenter.ViewHolder) holder).getGridView();
            this.listener.onRowSelected(gridView);
            this.rowSelected = true;
            // Clearing the listener together with rowSelected makes the notification one-shot for
            // this presenter's lifetime.
            this.listener = null;
        }
    }
}
