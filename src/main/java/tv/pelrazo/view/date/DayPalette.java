/*
 * Immutable set of colours and circle backgrounds that DayScrollDatePicker builds once from its
 * attributes. Each DayViewHolder copies it for its selected and unselected looks.
 */
package tv.pelrazo.view.date;

import android.graphics.drawable.Drawable;

final class DayPalette {
    private int selectedColor;
    private int baseColor;
    private Drawable background;
    private Drawable selectedBackground;
    private int selectedTextColor;
    private int textColor;

    public final int getSelectedColor() {
        return this.selectedColor;
    }

    public final int getSelectedTextColor() {
        return this.selectedTextColor;
    }

    public final int getTextColor() {
        return this.textColor;
    }

    public final Drawable getBackground() {
        return this.background;
    }

    public final Drawable getSelectedBackground() {
        return this.selectedBackground;
    }

    public DayPalette(int selectedColor, int baseColor, int selectedTextColor, int textColor, Drawable background, Drawable selectedBackground) {
        this.selectedColor = selectedColor;
        this.baseColor = baseColor;
        this.selectedTextColor = selectedTextColor;
        this.textColor = textColor;
        this.background = background;
        this.selectedBackground = selectedBackground;
    }
}
