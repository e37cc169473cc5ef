/*
 * Binds a movie item to an image card from its poster URL and title, with drawable id 0. It uses
 * the poster where the series presenter uses the thumbnail.
 */
package tv.pelrazo.tv.cards;

import androidx.leanback.widget.ImageCardView;

import tv.polbox.mobile.R;
import tv.pelrazo.entities.ivi.IviVodItem;

public final class IviVodCardPresenter extends BaseImageCardPresenter<ImageCardView> {
  @Override
  protected int getThemeResId() {
    return R.style.IviCardTheme;
  }

  @Override
  public void bindView(Object holderItem, ImageCardView cardView) {
    IviVodItem item = (IviVodItem) holderItem;

    String cardUrl = item.getPoster();
    String title = item.getTitle();
    setCardContent(cardView, cardUrl, 0, title);
  }
}
