/*
 * Backs a spinner with its own copy of the genre list. The collapsed view and the dropdown rows
 * both go through createView, which differs in layout, text colour, padding and typeface, and
 * shows each name with its first letter upper-cased. setGenres swaps the contents and notifies the
 * spinner.
 */
package tv.pelrazo.adapters;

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
import tv.pelrazo.adapters2.ChannelUtils;
import tv.pelrazo.entities.Genre;

public final class GenreAdapter extends BaseAdapter {
    private final ArrayList<Genre> genres = new ArrayList<>();

    public GenreAdapter(ArrayList<Genre> items) {
        this.genres.addAll(items);
    }

    public final void setGenres(ArrayList<Genre> genres) {
        this.genres.clear();
        this.genres.addAll(genres);
        notifyDataSetChanged();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent, false);
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent, true);
    }

    private View createView(int position, View convertView, ViewGroup parent, boolean dropDown) {
        // Recycled views are reused; new ones come from Android's built-in spinner layouts, which
        // hold the android.R.id.text1 view used below.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            int resource = dropDown ? android.R.layout.simple_spinner_dropdown_item :
                    android.R.layout.simple_spinner_item;
            convertView = inflater.inflate(resource, parent, false);
        }

        TextView text = convertView.findViewById(android.R.id.text1);

        // Dropdown rows use the text_primary colour resource; the collapsed view is white.
        text.setTextColor(dropDown ? parent.getContext().getResources().getColor(R.color.text_primary) : Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);

        String item = genres.get(position).getName();
        if (dropDown) {
            text.setPadding(ChannelUtils.toPixels(25, parent.getContext()), 0, 0, 0);
        } else {
            text.setTypeface(Typeface.create("sans-serif-light", Typeface.BOLD));
        }

        StringBuilder sb = new StringBuilder();
        // Upper-cases only the first character with the default locale, so drama becomes Drama; an
        // empty name makes substring(0, 1) throw StringIndexOutOfBoundsException.
        sb
                .append(item.substring(0, 1).toUpperCase())
                .append(item.substring(1, item.length()));

        text.setText(sb.toString());

        return convertView;
    }

    @Override
    public final int getCount() {
        return genres.size();
    }

    @Override
    public final Object getItem(int position) {
        return genres.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so the same id can refer to a different genre after setGenres.
        return position;
    }
}
