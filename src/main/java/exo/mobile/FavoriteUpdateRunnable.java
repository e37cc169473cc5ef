/*
 * Updates the favorite button on the UI thread from a lookup result.
 */
package exo.mobile;

import tv.pelrazo.entities.FavoriteChannel;

final class FavoriteUpdateRunnable implements Runnable {
    private FavoriteCallback callback;
    private FavoriteChannel channel;

    FavoriteUpdateRunnable(FavoriteCallback callback, FavoriteChannel channel) {
        this.callback = callback;
        this.channel = channel;
    }

    @Override
    public final void run() {
        // A null channel means the channel is not a favorite, so the button is deactivated; any
        // non-null result activates it.
        callback.activity.favoriteButton.setActivated(channel != null);
    }
}
