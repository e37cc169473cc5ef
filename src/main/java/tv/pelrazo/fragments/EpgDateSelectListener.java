/*
 * Forwards a day picked in EpgFragment's date picker to showEpgForDate and ignores a null
 * selection.
 */
package tv.pelrazo.fragments;

import androidx.annotation.Nullable;

import java.util.Date;

import tv.pelrazo.view.date.DateSelectionListener;

final class EpgDateSelectListener implements DateSelectionListener {
    private EpgFragment fragment;

    EpgDateSelectListener(EpgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSelected(@Nullable Date date) {
        if (date != null) {
            // The string argument is null because a non-null Date takes priority inside
            // showEpgForDate.
            fragment.showEpgForDate(null, date);
        }
    }
}
