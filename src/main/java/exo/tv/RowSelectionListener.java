/*
 * Callback invoked when a row is selected; it receives the row's HorizontalGridView.
 */
package exo.tv;

import androidx.leanback.widget.HorizontalGridView;

public interface RowSelectionListener {
    void onRowSelected(HorizontalGridView grid);
}
