/*
 * Supplies a spinner with the genres of one category, for both the closed view and the drop-down
 * rows, styled in code. setCategory replaces the genres with a category's list and puts an "all"
 * entry with id -1 in front. Both views share bindView, which styles the row by mode and writes
 * the title with its first character upper-cased.
 */
package tv.pelrazo.adapters.ivi;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.adapters2.ChannelUtils;
import tv.pelrazo.entities.ivi.IviCategory;
import tv.pelrazo.entities.ivi.IviGenre;

public final class GenreSpinnerAdapter extends BaseAdapter {
    private final ArrayList<IviGenre> genres;

    public GenreSpinnerAdapter(ArrayList<IviGenre> list) {
        // Copied so that the clear in setCategory does not empty the caller's list.
        genres = new ArrayList(list);
    }

    public final void setCategory(IviCategory iviCategory) {
        genres.clear();
        genres.addAll(iviCategory.getGenres());
        // The "all" entry is added only when the list is non-empty and does not already start with
        // id -1. An empty category stays empty, and a list already led by -1 is left as it is.
        if (!genres.isEmpty() && (genres.get(0)).getId() != -1) {
            IviGenre genre = new IviGenre();
            genre.setTitle(PolboxApp.getAppResources().getString(R.string.all));
            genre.setId(-1);
            genre.setCategoryId(iviCategory.getId());
            genres.add(0, genre);
        }
        notifyDataSetChanged();
    }

    public final View getView(int position, View view, ViewGroup parent) {
        return bindView(position, view, parent, false);
    }

    public final View getDropDownView(int position, View view, ViewGroup parent) {
        return bindView(position, view, parent, true);
    }

    /**
     * Recycled views are reused, so colour, size and text are set on every call. Padding is set
     * only for drop-down rows and the typeface only for the closed view.
     */
    private View bindView(int position, View view, ViewGroup parent, boolean isDrop) {
        View retView = view;
        if (retView == null) {
            retView = LayoutInflater.from(parent.getContext()).inflate(isDrop ? android.R.layout.simple_spinner_dropdown_item : android.R.layout.simple_spinner_item, parent, false);
        }

        TextView textView = retView.findViewById(android.R.id.text1);
        // Drop-down rows use the theme text colour; the closed spinner uses opaque white.
        textView.setTextColor(isDrop ? parent.getContext().getResources().getColor(R.color.text_primary) : Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
        if (isDrop) {
            textView.setPadding(ChannelUtils.toPixels(25, parent.getContext()), 0, 0, 0);
        } else {
            textView.setTypeface(Typeface.create("sans-serif-light", Typeface.BOLD));
        }

        IviGenre genre = genres.get(position);
        String title = genre.getTitle();
        // Upper-cases just the first character, so "drama" becomes "Drama".
        textView.setText(title.substring(0, 1).toUpperCase() + title.substring(1, title.length()));
        return retView;
    }

    public final int getCount() {
        return genres.size();
    }

    public final Object getItem(int position) {
        return genres.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }
}
