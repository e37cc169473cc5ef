/*
 * Shows a VodItem's name as the details title and its description as the body. Both are parsed as
 * HTML in legacy mode (flag 0), so tags and entities render rather than appearing as text.
 */
package tv.pelrazo.tv.cards;

import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.leanback.widget.AbstractDetailsDescriptionPresenter;

import tv.pelrazo.entities.VodItem;

public final class VodDetailsPresenter extends AbstractDetailsDescriptionPresenter {
  @Override
  protected void onBindDescription(AbstractDetailsDescriptionPresenter.ViewHolder viewHolder, Object item) {
    VodItem movie = (VodItem) item;
    TextView textView = viewHolder.getTitle();
    textView.setText(HtmlCompat.fromHtml(movie.getName(), 0));

    textView = viewHolder.getBody();
    textView.setText(HtmlCompat.fromHtml(movie.getDescription(), 0));
  }
}
