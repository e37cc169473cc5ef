/*
 * Reuses the channel card binding with PosterCardView cards and the player theme, so favourites
 * and regular channels bind exactly as in ChannelCardPresenter.
 */
package tv.pelrazo.tv.cards;

import android.content.Context;

import androidx.leanback.widget.ImageCardView;

import tv.polbox.mobile.R;

public final class PlayerCardPresenter extends ChannelCardPresenter<PosterCardView> {
    @Override
    public final ImageCardView createCardView(Context context) {
        return new PosterCardView(context);
    }

    @Override
    protected int getThemeResId() {
        return R.style.TVCardPlayerTheme;
    }
}
