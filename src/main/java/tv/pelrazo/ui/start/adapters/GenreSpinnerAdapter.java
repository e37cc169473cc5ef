/*
 * Spinner adapter listing start-screen genres. getView and getDropDownView share createView, which
 * reuses or inflates the platform's simple spinner layouts and styles the text per mode: white,
 * bold light sans for the closed spinner, and primary colour with left padding for the drop-down.
 * Titles are shown with their first letter capitalised. Item ids are the positions.
 */
package tv.pelrazo.ui.start.adapters;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.polbox.mobile.R;
import tv.pelrazo.entities.start.GenreStart;
import tv.pelrazo.adapters2.ChannelUtils;

public final class GenreSpinnerAdapter extends BaseAdapter {
    private final ArrayList<GenreStart> genres;

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return this.createView(position, convertView, parent, false);
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        return this.createView(position, convertView, parent, true);
    }

    private View createView(int position, View convertView, ViewGroup parent, boolean dropDown) {
        View view = convertView;
        if (view == null) {
            // A recycled convertView is restyled below on every call, because it may come from the
            // other mode's settings.
            view = LayoutInflater.from(parent.getContext()).inflate(dropDown ? android.R.layout.simple_spinner_dropdown_item : android.R.layout.simple_spinner_item, parent, false);
        }

        TextView tv = (TextView)view.findViewById(android.R.id.text1);
        // Opaque white for the closed spinner. The drop-down uses the primary text colour.
        tv.setTextColor(dropDown ? parent.getContext().getResources().getColor(R.color.text_primary) : Color.WHITE);
        // Scaled pixels, so 18sp follows the user's font size setting.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
        if (dropDown) {
            // Left padding of 25 converted to pixels by ChannelUtils.toPixels for the spinner's
            // context. Top, right and bottom stay 0.
            tv.setPadding(ChannelUtils.toPixels(25, parent.getContext()), 0, 0, 0);
        } else {
            // The typeface is set only on the closed view. A recycled drop-down view keeps
            // whatever face it had.
            tv.setTypeface(Typeface.create("sans-serif-light", Typeface.BOLD));
        }

        // Capitalize the first letter of the title
        String title = this.genres.get(position).getTitle();
        // Only the first character is changed: "drama" becomes "Drama" and "sCI-fi" becomes
        // "SCI-fi". An empty title makes substring(0, 1) throw StringIndexOutOfBoundsException.
        tv.setText(title.substring(0, 1).toUpperCase() + title.substring(1, title.length()));
        return view;
    }

    @Override
    public final int getCount() {
        return this.genres.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.genres.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    public GenreSpinnerAdapter(List<GenreStart> genresList) {
        // Copied, so later changes to the caller's list do not change what the spinner shows.
        this.genres = new ArrayList<>();
        this.genres.addAll(genresList);
    }
}
