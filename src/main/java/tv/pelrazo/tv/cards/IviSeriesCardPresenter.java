/*
 * Binds a series item to an image card from its thumbnail URL and title, passing drawable id 0
 * alongside the URL, under its own series theme.
 */
package tv.pelrazo.tv.cards;

import androidx.leanback.widget.ImageCardView;

import tv.polbox.mobile.R;
import tv.pelrazo.entities.ivi.IviVodItem;

public final class IviSeriesCardPresenter extends BaseImageCardPresenter<ImageCardView> {
  @Override
  protected int getThemeResId() {
    return R.style.IviSeriesCardTheme;
  }

  @Override
  public void bindView(Object holderItem, ImageCardView cardView) {
    IviVodItem item = (IviVodItem) holderItem;

    String cardPoster = item.getThumbnail();
    String title = item.getTitle();
    setCardContent(cardView, cardPoster, 0, title);
  }
}
