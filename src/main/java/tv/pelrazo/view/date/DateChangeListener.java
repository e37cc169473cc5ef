package tv.pelrazo.view.date;

import androidx.annotation.Nullable;

import org.a.a.n;

/**
 * Receives the day a user picked. Null may be passed and must be handled.
 */
public interface DateChangeListener {
    void onDateChanged(@Nullable n date);
}
