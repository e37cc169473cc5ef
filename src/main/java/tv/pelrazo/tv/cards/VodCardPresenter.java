/*
 * Binds VodItem objects to image cards from their poster link and name, passing drawable id 0
 * together with the URL.
 */
package tv.pelrazo.tv.cards;

import androidx.leanback.widget.ImageCardView;

import tv.polbox.mobile.R;
import tv.pelrazo.entities.VodItem;

public final class VodCardPresenter extends BaseImageCardPresenter<ImageCardView> {
  @Override
  protected int getThemeResId() {
    return R.style.VodCardTheme;
  }

  @Override
  public void bindView(Object holderItem, ImageCardView cardView) {
    VodItem item = (VodItem) holderItem;

    String cardUrl = item.getPosterLink();
    String title = item.getName();
    setCardContent(cardView, cardUrl, 0, title);
  }
}
