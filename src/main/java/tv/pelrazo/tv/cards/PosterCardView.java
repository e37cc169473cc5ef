/*
 * Image card whose main image sits inside a padded tv_card_bg frame.
 */
package tv.pelrazo.tv.cards;

import android.content.Context;
import android.content.res.Resources;
import android.widget.ImageView;

import androidx.leanback.widget.ImageCardView;

import tv.polbox.mobile.R;

public final class PosterCardView extends ImageCardView {
  public PosterCardView(Context context) {
    super(context);

    ImageView iv = getMainImageView();

    Resources res = this.getResources();
    int padding = res.getDimensionPixelSize(R.dimen.card_padding);
    iv.setBackgroundResource(R.drawable.tv_card_bg);
    iv.setPadding(padding, padding, padding, padding);
    // Cropping to padding keeps the image inside the padding, so the background stays visible as
    // an even border on all four sides.
    iv.setCropToPadding(true);
  }
}
