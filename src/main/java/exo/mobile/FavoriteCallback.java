/*
 * Receives the result of a favorite-channel lookup and passes it to the UI thread, where the
 * player's favorite button is updated.
 */
package exo.mobile;

import tv.pelrazo.account.FavoriteChannelCallback;
import tv.pelrazo.entities.FavoriteChannel;

final class FavoriteCallback implements FavoriteChannelCallback {
    final PlayerActivity activity;

    FavoriteCallback(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(final FavoriteChannel channel) {
        activity.runOnUiThread(new FavoriteUpdateRunnable(this, channel));
    }
}
