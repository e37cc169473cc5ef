/*
 * Reloads the EPG panel when a day is picked in its date picker, using the parent's current
 * channel and the picked date formatted by DateFormatter.
 */
package tv.pelrazo.fragments.player.epg;

import androidx.annotation.Nullable;

import exo.EpgHelper;

import java.util.Date;

import tv.pelrazo.account.DateFormatter;
import tv.pelrazo.view.date.DateSelectionListener;

final class DateSelectionHandler implements DateSelectionListener {

    private EpgPlayerFragment fragment;

    DateSelectionHandler(EpgPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDateSelected(@Nullable Date date) {
        // A null date is ignored, so the list keeps its current day.
        if (date != null) {
            EpgHelper.showEpg(fragment,
                    ((ChannelPlayerFragment) fragment.getParentFragment()).getChannel(),
                    DateFormatter.formatDate(date), true);
        }
    }
}
