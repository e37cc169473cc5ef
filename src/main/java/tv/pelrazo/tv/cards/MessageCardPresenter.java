/*
 * Message variant of the promotion card: it reuses the orange "#type" plus date title but skips
 * the status circle. For content text it shows the message body rather than its title.
 */
package tv.pelrazo.tv.cards;

import androidx.core.text.HtmlCompat;
import androidx.leanback.widget.ImageCardView;

import tv.polbox.mobile.R;
import tv.pelrazo.entities.PromotionMessage;

public final class MessageCardPresenter extends PromotionCardPresenter {
  @Override
  protected int getThemeResId() {
    return R.style.MessageCardTheme;
  }

  @Override
  public void bindView(Object holderItem, ImageCardView cardView) {
    PromotionMessage item = (PromotionMessage) holderItem;

    String ordernum = item.getType();
    String date = item.getDtCreate();
    // dtCreate holds seconds as text, and Long.parseLong throws NumberFormatException if it is
    // null or not numeric.
    String html = new StringBuilder()
        .append("<font color=\"#ff9600\">")
        .append("#")
        .append(ordernum)
        .append("</font>")
        .append("&nbsp;&nbsp;&nbsp;&nbsp;")
        .append(PromotionCardPresenter.PromotionDateFormatter.formatTimestamp(Long.parseLong(date)))
        .toString();

    cardView.setTitleText(HtmlCompat.fromHtml(html, 0));

    cardView.setContentText(item.getBody());
  }
}
