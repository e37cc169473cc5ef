/*
 * Binds Channel objects onto image cards. The type parameter lets subclasses supply their own
 * ImageCardView subtype while reusing this binding.
 */
package tv.pelrazo.tv.cards;

import androidx.leanback.widget.ImageCardView;

import tv.polbox.mobile.R;
import tv.pelrazo.entities.Channel;

public class ChannelCardPresenter<T extends ImageCardView> extends BaseImageCardPresenter<T> {
  @Override
  protected int getThemeResId() {
    return R.style.TVCardTheme;
  }

  @Override
  public final void bindView(Object holderItem, T cardView) {
    Channel item = (Channel) holderItem;
    // channel with id 0 is the "add to favourites" card
    if (item.getId() == 0L) {
      String label = cardView.getContext().getString(R.string.fav_label);
      setCardContent(cardView, null, R.drawable.ic_add_white_48dp, label);
    } else {
      String cardPoster = item.getIcon();
      String title = item.getName();
      // A regular channel passes its icon URL with drawable id 0, whereas the favourites card
      // passes a null URL and a drawable.
      setCardContent(cardView, cardPoster, 0, title);
    }

  }
}
