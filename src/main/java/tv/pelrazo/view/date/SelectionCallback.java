/*
 * Callback a day view holder uses to report its selected state.
 */
package tv.pelrazo.view.date;

public interface SelectionCallback {
    void setSelected(boolean selected);
}
