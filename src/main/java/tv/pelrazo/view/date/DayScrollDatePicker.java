/*
 * Date picker widget with a month label, a full-date label and a horizontal list of days. It
 * inflates its layout, reads colours and visibility flags from XML attributes, and hands a
 * DayPalette plus itself, as both listeners, to a DayAdapter. Tapping a day goes through
 * DayViewHolder to onDateChanged, which updates the full-date label and forwards the date to the
 * registered DateSelectionListener. Binding days calls onMonthChanged, which keeps the month label
 * current. The day list is shown only while the picker holds focus.
 */
package tv.pelrazo.view.date;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import org.joda.time.LocalDate;

import tv.polbox.mobile.R;
import tv.pelrazo.Attrs;
import tv.pelrazo.adapters2.ChannelUtils;

public class DayScrollDatePicker extends LinearLayout
        implements DateChangeListener, MonthChangeListener {
    private TextView monthView;
    private TextView fullDateView;
    private DateRecyclerView dayList;
    private DayAdapter adapter;
    private DayPalette palette;
    private DateSelectionListener dateListener;
    private int textColor;
    private boolean showMonth = true;
    private boolean showFullDate = true;

    public void setStartDate(LocalDate startDate) {
        adapter.setStartDate(startDate);
        // Every position shifts with the start date, so the whole list is rebound.
        adapter.notifyDataSetChanged();
    }

    public void setEndDate(LocalDate endDate) {
        adapter.setEndDate(endDate);
        // The end date changes the item count, so the whole list is refreshed.
        adapter.notifyDataSetChanged();
    }

    public void setDateListener(DateSelectionListener dateListener) {
        // Must be set before any day is tapped, since onDateChanged calls it without a null check.
        this.dateListener = dateListener;
    }

    @Override
    public void onDateChanged(@Nullable LocalDate date) {
        // A null date leaves both the label and the listener untouched.
        if (null != date) {
            // Joins the two-digit day, the full month name and the year with spaces.
            fullDateView.setText(String.format("%s %s %s",
                    date.toString("dd"),
                    date.toString("MMMM"),
                    date.toString("yyyy")));
            dateListener.onDateSelected(date.toDate());
        }
    }

    @Override
    public void onMonthChanged(LocalDate date) {
        String[] monthNames = getResources().getStringArray(R.array.months);
        // The array is indexed with getMonthOfYear() minus one, so R.array.months needs an entry for
        // every value getMonthOfYear() can return.
        String month = monthNames[date.getMonthOfYear() - 1];
        monthView.setText(month);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        // GONE means the hidden list takes no space in the layout.
        dayList.setVisibility(gainFocus ? VISIBLE : GONE);
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    public DayScrollDatePicker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Attaching the inflated layout to this view lets the findViewById calls below find its
        // children.
        LayoutInflater.from(context).inflate(R.layout.date_picker_scroll_day, this, true);
        monthView = this.findViewById(R.id.date_picker_scroll_day_month);
        fullDateView = this.findViewById(R.id.date_picker_scroll_day_full_date);
        dayList = this.findViewById(R.id.date_picker_scroll_day_recycler_view);

        int baseColor;
        int selectedColor;
        int selectedTextColor;

        // Indices into dayScrollDatePicker: 0 is base color, 1 is text color, 2 is selected color, 3 is
        // selected text color, 4 is show full date, and 5 is show month. Each one falls back to a
        // resource default.
        TypedArray styledAttrs = context.getTheme().obtainStyledAttributes(attrs, Attrs.Styleable.dayScrollDatePicker, 0, 0);
        try {
            textColor = styledAttrs.getColor(1, getResources().getColor(R.color.default_base_text));
            baseColor = styledAttrs.getColor(0, getResources().getColor(R.color.default_base));
            selectedTextColor = styledAttrs.getColor(3, getResources().getColor(R.color.default_selected_text));
            selectedColor = styledAttrs.getColor(2, getResources().getColor(R.color.default_selected));
            showMonth = styledAttrs.getBoolean(5, true);
            showFullDate = styledAttrs.getBoolean(4, true);
        } finally {
            // The TypedArray is recycled even if reading an attribute throws.
            styledAttrs.recycle();
        }

        // Each background is loaded separately and tinted, one with the base colour and one with
        // the selected colour.
        Drawable background = ChannelUtils.tintDrawable(getResources().getDrawable(R.drawable.bg_circle_drawable), baseColor);
        Drawable selectedBackground = ChannelUtils.tintDrawable(getResources().getDrawable(R.drawable.bg_circle_drawable), selectedColor);
        this.palette = new DayPalette(selectedColor, baseColor, selectedTextColor, textColor, background, selectedBackground);
        if (this.showMonth) {
            this.monthView.setVisibility(VISIBLE);
        } else {
            this.monthView.setVisibility(GONE);
        }

        if (this.showFullDate) {
            this.fullDateView.setVisibility(VISIBLE);
        } else {
            this.fullDateView.setVisibility(GONE);
        }

        this.monthView.setTextColor(textColor);
        this.fullDateView.setTextColor(textColor);
        // The adapter's constructor already calls onMonthChanged, so monthView and palette must be
        // set before this line.
        this.adapter = new DayAdapter(palette, this, this);
        this.dayList.setAdapter(this.adapter);
        // DateRecyclerView casts to CenterLayoutManager on D-pad left presses, so this type is
        // required.
        this.dayList.setLayoutManager(new CenterLayoutManager(this.getContext(), RecyclerView.HORIZONTAL, false));
        this.dayList.setHasFixedSize(true);
        // Centres the preselected position 14, matching DayAdapter's initial selectedPosition.
        this.dayList.smoothScrollToPosition(14);
    }
}
