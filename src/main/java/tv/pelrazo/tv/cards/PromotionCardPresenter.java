/*
 * Binds PromotionMessage objects to image cards and owns the date formatting shared with
 * MessageCardPresenter. A "new" status selects an orange circle and anything else a gray one. That
 * drawable becomes both the badge and the main image. The title is HTML: the message type in
 * orange after "#", followed by the creation date.
 */
package tv.pelrazo.tv.cards;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.text.HtmlCompat;
import androidx.leanback.widget.ImageCardView;

import java.text.SimpleDateFormat;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.entities.PromotionMessage;

public class PromotionCardPresenter extends BaseImageCardPresenter<ImageCardView> {
  @Override
  protected int getThemeResId() {
    return R.style.MessagesCardTheme;
  }


  public static final class PromotionDateFormatter {
    // time is given in seconds
    public static String formatTimestamp(long time) {
      // Seconds are scaled to milliseconds before formatting; for example, 1700 becomes 1700000.
      return dateFormat.format(time * 1000L);
    }

    private PromotionDateFormatter() {
    }
  }

  public static final PromotionDateFormatter formatter = new PromotionDateFormatter();
  /**
   * One static instance formats every date as day/month/two-digit year in the app locale.
   */
  private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy", PolboxApp.getLocale());

  public static final SimpleDateFormat getDateFormat() {
    return dateFormat;
  }

  @Override
  public void bindView(Object holderItem, ImageCardView cardView) {
    PromotionMessage message = (PromotionMessage) holderItem;
    // With ignoreCase set to true, "new", "NEW" and "New" all count as new.
    boolean isNew = kotlin.text.StringsKt.equals(message.getStatus(), "new", true);
    Drawable statusCircle;
    if (isNew) {
      statusCircle = AppCompatResources.getDrawable(cardView.getContext(), R.drawable.circle_orange);
    } else {
      statusCircle = AppCompatResources.getDrawable(cardView.getContext(), R.drawable.circle_gray);
    }

    cardView.setBadgeImage(statusCircle);
    ImageView iv = cardView.getMainImageView();

    iv.setImageDrawable(statusCircle);

    String ordernum = message.getType();
    String date = message.getDtCreate();

    // The four &nbsp; entities keep the gap, which HTML would collapse if they were ordinary
    // spaces. parseLong throws on a non-numeric dtCreate.
    String html = "<font color=\"#ff9600\">#" +
        ordernum + "</font>" + "&nbsp;&nbsp;&nbsp;&nbsp;" +
        PromotionDateFormatter.formatTimestamp(Long.parseLong(date));

    cardView.setTitleText(HtmlCompat.fromHtml(html, 0));
    cardView.setContentText(message.getTitle());
  }
}
