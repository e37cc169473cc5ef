/*
 * Callback receiving the picked day as a java.util.Date, possibly null.
 */
package tv.pelrazo.view.date;

import androidx.annotation.Nullable;

import java.util.Date;

public interface DateSelectionListener {
    void onDateSelected(@Nullable Date date);
}
