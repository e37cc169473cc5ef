/*
 * Binds movie items to image cards with the title and drawable id 0. The poster URL is the
 * PolboxApp.getMwStartFm() prefix followed by the vertical's image15x path.
 */
package tv.pelrazo.tv.cards;

import androidx.leanback.widget.ImageCardView;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.entities.start.StartVodItem;
import tv.pelrazo.entities.start.Vertical;

public final class StartVodCardPresenter extends BaseImageCardPresenter<ImageCardView> {
  @Override
  protected int getThemeResId() {
    return R.style.StartCardTheme;
  }

  @Override
  public void bindView(Object holderItem, ImageCardView cardView) {
    StartVodItem item = (StartVodItem) holderItem;
    String poster = PolboxApp.getMwStartFm();
    Vertical vertical = item.getVertical();
    // No separator is inserted between prefix and path.
    String cardUrl = poster + vertical.getImage15x();
    String title = item.getTitle();
    setCardContent(cardView, cardUrl, 0, title);
  }
}
