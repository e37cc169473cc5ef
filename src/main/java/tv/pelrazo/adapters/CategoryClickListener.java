/*
 * Moves the category selection to the tapped row and redraws all rows so the old highlight clears.
 */
package tv.pelrazo.adapters;

import android.view.View;

final class CategoryClickListener implements View.OnClickListener {
    private CategoryAdapter adapter;
    private CategoryAdapter.CategoryViewHolder holder;

    CategoryClickListener(CategoryAdapter adapter, CategoryAdapter.CategoryViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // A row with no position stores -1, which selects no row.
        adapter.selectedIndex = holder.getAdapterPosition();

        adapter.notifyDataSetChanged();
    }
}
