/*
 * Binds series items to image cards with the item title and drawable id 0. The poster URL is the
 * packshot's image15x path prefixed with PolboxApp.getMwStartFm().
 */
package tv.pelrazo.tv.cards;

import androidx.leanback.widget.ImageCardView;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.entities.start.film.StartSeriesItem;

public final class StartSeriesCardPresenter extends BaseImageCardPresenter<ImageCardView> {
  @Override
  protected int getThemeResId() {
    return R.style.StartSeriesCardTheme;
  }

  @Override
  public void bindView(Object holderItem, ImageCardView cardView) {
    StartSeriesItem item = (StartSeriesItem) holderItem;
    String poster = PolboxApp.getMwStartFm();
    StartSeriesItem.Packshot packshot = item.getPackshot();
    // Plain concatenation adds no separator, so any slash between the two parts must already be in
    // one of them.
    String cardUrl = poster + packshot.getImage15x();
    String title = item.getTitle();
    setCardContent(cardView, cardUrl, 0, title);
  }
}
