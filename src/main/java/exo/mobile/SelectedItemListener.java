/*
 * Stores the loaded TV item on the player activity when the item callback fires, replacing any
 * earlier item.
 */
package exo.mobile;

import tv.pelrazo.account.TvItemCallback;
import tv.pelrazo.entities.TVItem;

final class SelectedItemListener implements TvItemCallback {
    private PlayerActivity activity;

    SelectedItemListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemLoaded(TVItem tvItem) {
        activity.tvItem = tvItem;
    }
}
