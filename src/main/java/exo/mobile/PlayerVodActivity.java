/*
 * Adapts the player activity for on-demand video. Favorites, EPG items and the favorite button are
 * disabled, and the activity finishes when playback ends. Stream URLs come from a
 * SubscriptionDialog that initPlayerManager creates as the source provider. That provider must
 * exist before getPlaybackUris or isEpgLocked is called.
 */
package exo.mobile;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSource;

import exo.SubscriptionDialog;

import tv.polbox.mobile.R;
import tv.pelrazo.entities.Channel;
import tv.pelrazo.entities.TVItem;

public class PlayerVodActivity extends PlayerActivity {

    protected SubscriptionDialog sourceProvider;

    @Override
    protected final void loadFavorite(Channel channel) { }

    @Override
    public final TVItem getTvItem() {
        return null;
    }

    @Override
    protected final int getLayoutResource() {
        return R.layout.player_vod_activity;
    }

    @Override
    protected final boolean showFavoriteButton() {
        return false;
    }

    @Override
    protected final boolean shouldFinishOnEnd() {
        return true;
    }

    @Override
    protected final void initPlayerManager() {
        sourceProvider = new SubscriptionDialog(this);
    }

    @Override
    protected final Uri[] getPlaybackUris() {
        String primaryUrl = sourceProvider.getPrimaryUrl();
        String secondaryUrl = sourceProvider.getSecondaryUrl();

        // With a secondary URL the array holds the secondary URL first and then the primary one;
        // otherwise it holds only the primary URL.
        if (!TextUtils.isEmpty(secondaryUrl))
            return new Uri[]{Uri.parse(secondaryUrl), Uri.parse(primaryUrl)};

        return new Uri[]{Uri.parse(primaryUrl)};
    }

    @Override
    public final boolean isEpgLocked() {
        return sourceProvider.isLockedAt(player.getCurrentWindowIndex());
    }

    @Override
    protected final void preparePlayer(MediaSource mediaSource) {
        // A saved window index means resuming: the player seeks to the saved window and position,
        // and prepare is told not to reset the position. Without one, prepare starts from the
        // default position.
        boolean haveStartPosition = windowIndex != C.INDEX_UNSET;
        if (haveStartPosition)
            player.seekTo(windowIndex, position);
        player.prepare(mediaSource, !haveStartPosition, false);
    }

    /**
     * Returns the current player.
     */
    public final Player getPlayer() {
        return player;
    }
}
