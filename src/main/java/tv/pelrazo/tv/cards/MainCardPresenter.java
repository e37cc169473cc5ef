/*
 * Binds CardLabel menu items. The title is a string resource resolved through the card's context
 * and the icon is a drawable resource, so no image URL is passed.
 */
package tv.pelrazo.tv.cards;

import androidx.leanback.widget.ImageCardView;

import tv.polbox.mobile.R;
import tv.pelrazo.tv.CardLabel;

public final class MainCardPresenter extends BaseImageCardPresenter<ImageCardView> {
  @Override
  protected int getThemeResId() {
    return R.style.MainCardTheme;
  }

  @Override
  public void bindView(Object holderItem, ImageCardView cardView) {
    CardLabel item = (CardLabel) holderItem;
    String itemText = cardView.getContext().getString(item.getTitleResId());
    int itemIcon = item.getIconResId();
    setCardContent(cardView, null, itemIcon, itemText);
  }
}
