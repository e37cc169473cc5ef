/*
 * Builds each view the EPG status TextSwitcher swaps between, inflating text_info with the
 * fragment's activity as context and no parent view.
 */
package tv.pelrazo.fragments.player.epg;

import android.view.View;
import android.widget.ViewSwitcher;

import tv.polbox.mobile.R;

final class InfoViewFactory implements ViewSwitcher.ViewFactory {

    private EpgPlayerFragment fragment;

    InfoViewFactory(EpgPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final View makeView() {
        return View.inflate(fragment.getActivity(), R.layout.text_info, null);
    }
}
