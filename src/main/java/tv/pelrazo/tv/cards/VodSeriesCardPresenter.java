/*
 * Binds VodItem series entries to image cards with the item name and a fixed filmstrip drawable.
 * Unlike VodCardPresenter, it passes no poster URL.
 */
package tv.pelrazo.tv.cards;

import androidx.leanback.widget.ImageCardView;

import tv.polbox.mobile.R;
import tv.pelrazo.entities.VodItem;

public final class VodSeriesCardPresenter extends BaseImageCardPresenter<ImageCardView> {
  @Override
  protected int getThemeResId() {
    return R.style.VodSeriesCardTheme;
  }

  @Override
  public void bindView(Object holderItem, ImageCardView cardView) {
    VodItem item = (VodItem) holderItem;
    String title = item.getName();
    setCardContent(cardView, null, R.drawable.ic_filmstrip, title);
  }
}
