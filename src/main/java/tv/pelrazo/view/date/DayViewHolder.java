/*
 * Holds one day's views: a weekday name and a day number drawn over a circle. bind fills the
 * texts, resets the look to unselected and installs a DayClickListener. setSelected switches
 * colours and background between the palette's two sets. selectionCallback and dateListener are
 * package-visible for the click listener.
 */
package tv.pelrazo.view.date;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.joda.time.LocalDate;

import tv.polbox.mobile.R;

final class DayViewHolder extends RecyclerView.ViewHolder {
    private TextView dayNameView;
    private TextView dayValueView;
    SelectionCallback selectionCallback;
    private int selectedTextColor;
    private int textColor;
    private Drawable selectedBackground;
    private Drawable background;
    private int selectedColor;
    DateChangeListener dateListener;

    public final void setSelected(boolean selected) {
        // When selected, the weekday name uses selectedColor, while the number uses
        // selectedTextColor on the selected background.
        this.dayNameView.setTextColor(selected ? this.selectedColor : this.textColor);
        this.dayValueView.setTextColor(selected ? this.selectedTextColor : this.textColor);
        this.dayValueView.setBackgroundDrawable(selected ? this.selectedBackground : this.background);
    }

    public final void bind(LocalDate date, SelectionCallback cb) {
        this.selectionCallback = cb;
        // A recycled holder may still show an old highlight, so every bind starts unselected and
        // DayAdapter then restores the highlight for the stored position.
        this.selectionCallback.setSelected(false);
        this.setSelected(false);
        // EEE gives the short weekday name and dd the two-digit day of month.
        this.dayNameView.setText(date.toString("EEE"));
        this.dayValueView.setText(date.toString("dd"));
        // A new listener is made on each bind, so a click reports the date shown now and not one
        // from an earlier binding.
        this.dayValueView.getRootView().setOnClickListener(new DayClickListener(this, date));
    }

    public DayViewHolder(DayPalette palette, View view, DateChangeListener dateListener) {
        super(view);
        this.dayNameView = view.findViewById(R.id.day_name);
        this.dayValueView = view.findViewById(R.id.day_value);
        this.selectedTextColor = palette.getSelectedTextColor();
        this.textColor = palette.getTextColor();
        this.selectedBackground = palette.getSelectedBackground();
        this.background = palette.getBackground();
        this.selectedColor = palette.getSelectedColor();
        this.dateListener = dateListener;
    }
}
