/*
 * Shows category titles and highlights the selected one: CategoryClickListener writes the
 * package-private selectedIndex and redraws all rows, and onBindViewHolder marks only the row at
 * that index as selected. createCategories builds the fixed list of four entries.
 */
package tv.pelrazo.adapters;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import tv.polbox.mobile.R;
import tv.pelrazo.entities.Category;
import tv.pelrazo.common.ItemCallback;

public final class CategoryAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, not copied, so changes made by the caller show after a notify.
     */
    private ArrayList<Category> categories;

    ItemCallback listener;

    /**
     * Starts at 0, so the first row is selected until a row is tapped.
     */
    int selectedIndex;

    public CategoryAdapter(ArrayList<Category> categories, ItemCallback listener) {
        this.categories = categories;
        this.listener = listener;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;

        categoryHolder.titleView.setText(categories.get(position).getTitle());
        categoryHolder.titleView.setSelected(position == selectedIndex);
        // A fresh listener per bind keeps the holder, whose adapter position is read at click time
        // rather than captured here.
        categoryHolder.titleView.setOnClickListener(new CategoryClickListener(this, categoryHolder));
    }

    public static ArrayList<Category> createCategories(Resources res) {
        ArrayList<Category> categories = new ArrayList<>();

        // The ids given are 0, 2, 3 and 4, in display order.
        Category category = new Category(res.getString(R.string.originals_slide), 0);
        categories.add(category);

        category = new Category(res.getString(R.string.films_slide), 2);
        categories.add(category);

        category = new Category(res.getString(R.string.serials_slide), 3);
        categories.add(category);

        category = new Category(res.getString(R.string.favorite_group), 4);
        categories.add(category);

        return categories;
    }

    @Override
    public final int getItemCount() {
        return categories.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so layout parameters on the row's root are not resolved against
        // the RecyclerView.
        return new CategoryViewHolder(
                View.inflate(parent.getContext(), R.layout.ivi_category_item, null));
    }

    public final static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.category_text);
        }
    }
}
