/*
 * Fills the details title and body for a movie item, prefixing the description with a year or a
 * year range.
 */
package tv.pelrazo.tv.cards;

import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.leanback.widget.AbstractDetailsDescriptionPresenter;

import java.util.ArrayList;

import tv.pelrazo.entities.ivi.IviVodItem;

public final class IviDetailsPresenter extends AbstractDetailsDescriptionPresenter {
  @Override
  protected void onBindDescription(AbstractDetailsDescriptionPresenter.ViewHolder viewHolder, Object item) {
    IviVodItem movie = (IviVodItem) item;

    int year = movie.getYear();
    ArrayList<Integer> years = movie.getYears();
    String timePretext;
    // A nonzero year wins. With year 0 and years [2010, 2011, 2013], the text becomes "2010 -
    // 2013". With year 0 and no years, it is "0".
    if (year != 0 || years.isEmpty()) {
      timePretext = String.valueOf(year);
    } else if (years.size() == 1) {
      timePretext = years.get(0)+"";
    } else {
      timePretext = (years.get(0)+"") + " - " + (years.get(years.size() - 1))+"";
    }

    String desc = timePretext + "г. ";
    TextView textView = viewHolder.getTitle();
    textView.setText(HtmlCompat.fromHtml(movie.getTitle(), 0));

    textView = viewHolder.getBody();
    textView.setText(HtmlCompat.fromHtml(desc + movie.getDescription(), 0));
  }
}
