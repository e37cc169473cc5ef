/*
 * Fills the details title and body for a movie item. The preview label and the year text are empty
 * strings when absent, so concatenating them leaves the title and description unchanged.
 */
package tv.pelrazo.tv.cards;

import android.content.Context;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.leanback.widget.AbstractDetailsDescriptionPresenter;

import tv.polbox.mobile.R;
import tv.pelrazo.entities.start.StartVodItem;

public final class StartDetailsPresenter extends AbstractDetailsDescriptionPresenter {
  @Override
  protected void onBindDescription(AbstractDetailsDescriptionPresenter.ViewHolder viewHolder, Object item) {
    Context context = viewHolder.view.getContext();
    StartVodItem movie = (StartVodItem) item;
    String previewLabel = movie.isPreview()?context.getString(R.string.preview):"";
    // A year of 0 means no year; otherwise the year_postfix format string receives the year as its
    // argument.
    String yearStr = movie.getYear()!=0?context.getString(R.string.year_postfix, movie.getYear()):"";
    TextView textView = viewHolder.getTitle();
    textView.setText(HtmlCompat.fromHtml(movie.getTitle() + previewLabel, 0));

    textView = viewHolder.getBody();
    textView.setText(HtmlCompat.fromHtml(yearStr + movie.getDescription(), 0));
  }
}
