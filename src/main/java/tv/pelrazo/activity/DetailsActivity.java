/*
 * Shows one film's details screen and drives its favorite toggle and playback. onCreate reads the
 * parcelled MovieInfo into movieInfo and starts the poster load; every later step reads that
 * field. The favorite menu item starts from the local Realm record and then flips at once on each
 * tap, while a request goes to the add or remove URL and its listeners receive the new state.
 * Tapping an episode row sends its file id to the provider URL, and the ChannelUrl reply goes to a
 * listener. Protected hooks (URLs, Realm lookup and title) let subclasses swap the provider.
 */
package tv.pelrazo.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.heinrichreimersoftware.materialintro.ConnectionHelper;

import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.account.PlaybackLauncher;
import tv.pelrazo.account.RealmStore;
import tv.pelrazo.adapters2.VideoListUtils;
import tv.pelrazo.entities.FavoriteVideo;
import tv.pelrazo.entities.MessageVod;
import tv.pelrazo.entities.MovieInfo;
import tv.pelrazo.entities.Video;
import tv.pelrazo.entities.VodItem;
import tv.pelrazo.entities.login.ChannelUrl;
import tv.pelrazo.network.KartinaTvRequest;
import tv.pelrazo.view.HangingIndentSpan;

public class DetailsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set from the "movieItem" intent extra in onCreate; nearly every other method reads it, so it
     * must be non-null before the menu or any row is used.
     */
    protected MovieInfo movieInfo;
    /**
     * Stays null until onCreateOptionsMenu runs, which is why updateFavoriteState checks for null.
     */
    private MenuItem favoriteItem;

    /**
     * A package-visible static entry point that lets other classes in this package reach the
     * private updateFavoriteState.
     */
    static void applyFavoriteState(DetailsActivity activity, boolean isFavorite) {
        activity.updateFavoriteState(isFavorite);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_details);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title comes from the getTitleRes hook, so a subclass can change it without
        // overriding onCreate.
        getSupportActionBar().setTitle(getString(getTitleRes()));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (getIntent() != null) {
            // Only the intent itself is checked for null; a missing "movieItem" extra would fail
            // on the next line.
            movieInfo = getIntent().getParcelableExtra("movieItem");
            String posterUrl = movieInfo.getFilm().getPosterlink();
            ImageView poster = (ImageView) findViewById(R.id.poster);
            com.bumptech.glide.Glide.with(this)
                    .load(posterUrl)
                    .listener(new DetailsImageLoadListener(this, poster))
                    .into(poster);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.epg_menu, menu);
        favoriteItem = menu.findItem(R.id.favorite);
        // The starting state comes from the local store through isFavorite, not from the server.
        updateFavoriteState(isFavorite());
        return true;
    }

    /**
     * Returns the stored record for this film id, or null when there is none; isFavorite relies on
     * that null.
     */
    protected RealmObject findFavorite() {
        return RealmStore.getFavoriteVideo(movieInfo.getFilm().getId());
    }

    protected boolean isFavorite() {
        return findFavorite() != null;
    }

    protected void saveFavorite(RealmObject favVideo) {
        RealmStore.saveFavoriteVideo(movieInfo.getFilm().getId(), (FavoriteVideo) favVideo);
    }

    protected void removeFavorite(RealmObject favVideo) {
        RealmStore.removeFavoriteVideo((FavoriteVideo) favVideo);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.favorite:
                // The item flips before the request is sent, so the icon changes at once; the
                // listeners receive isFavorite to settle the final state.
                favoriteItem.setChecked(!favoriteItem.isChecked());
                favoriteItem.setIcon(favoriteItem.isChecked() ? R.drawable.ic_favorite_white_24dp
                        : R.drawable.ic_favorite_border_white_24dp);
                boolean isFavorite = favoriteItem.isChecked();

                Map<String, String> parameters = new HashMap<>();
                parameters.put("id", String.valueOf(movieInfo.getFilm().getId()));

                // The checked state picks the endpoint: checked calls getAddUrl and unchecked
                // calls getRemoveUrl, with the film id as "id" in both cases.
                KartinaTvRequest<MessageVod> req =
                        new KartinaTvRequest<>(isFavorite ?
                                getAddUrl() : getRemoveUrl(),
                        MessageVod.class, parameters,
                        new DetailsResponseListener(this, isFavorite),
                        new DetailsLoadErrorListener(this, isFavorite));
                PolboxApp.getInstance().addRequest(req);

                return true;
            default:
                break;
        }
        return true;
    }

    /**
     * Does nothing until the menu exists; otherwise it shows the item and makes its checked state
     * and icon match isFavorite.
     */
    private void updateFavoriteState(boolean isFavorite) {
        if (favoriteItem != null) {
            favoriteItem.setVisible(true);
            favoriteItem.setChecked(isFavorite);
            favoriteItem.setIcon
                    (isFavorite ? R.drawable.ic_favorite_white_24dp :
                            R.drawable.ic_favorite_border_white_24dp);
        }
    }

    @Override
    public void onClick(View v) {
        // Only rows built in showMovieDetails carry a tag, so views without one are ignored.
        if (v.getTag() != null) {
            List<String> item = (List<String>) v.getTag();

            Map<String, String> parameters = new HashMap<>();
            // Only the file id at index 0 is sent; the name and length in the tag are not used
            // here.
            parameters.put("fileid", item.get(0));
            parameters.put("ad", "1");

            KartinaTvRequest<ChannelUrl> req =
                    new KartinaTvRequest<>(getProviderName(),
                            ChannelUrl.class, parameters,
                            new DetailsChannelUrlListener(this),
                            new DetailsErrorListener(this));
            PolboxApp.getInstance().addRequest(req);
        }
    }

    /**
     * The URL that turns a file id into a ChannelUrl; subclasses override it to use another
     * provider.
     */
    protected String getProviderName() {
        return ConnectionHelper.getMovieUrl();
    }

    protected String getAddUrl() {
        return ConnectionHelper.getVodFavAddUrl();
    }

    protected String getRemoveUrl() {
        return ConnectionHelper.getVodFavRemoveUrl();
    }

    static void showMovieDetails(DetailsActivity activity) {
        TextView descTextView = (TextView) activity.findViewById(R.id.movie_info_description);

        // The row count is the poster height divided by the text size in pixels, truncated; for
        // example 300 px / 40 px = 7.5 gives 7.
        float textHeight = descTextView.getPaint().getTextSize();
        int linesNum = (int) (activity.getResources().
                    getDimensionPixelSize(R.dimen.poster_h) / textHeight);
        // The indent is 10% wider than the poster; a 200 px poster gives 220 px.
        int firstLineIndent = (int) (activity.getResources().
                    getDimensionPixelSize(R.dimen.poster_w) * 1.1f);
        SpannableString descText = new SpannableString(Html.fromHtml(activity.movieInfo.getFilm().getDescription()));
        // The span covers the whole description and receives the line count and indent computed
        // above.
        descText.setSpan(new HangingIndentSpan(linesNum, firstLineIndent),
                    0, descText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        descTextView.setText(descText);

        TextView title = (TextView) activity.findViewById(R.id.movie_info_title);
        TextView country = (TextView) activity.findViewById(R.id.country);
        TextView year = (TextView) activity.findViewById(R.id.year);
        TextView genre = (TextView) activity.findViewById(R.id.genre);
        TextView director = (TextView) activity.findViewById(R.id.director);
        TextView actors = (TextView) activity.findViewById(R.id.actors);
        TextView scenario = (TextView) activity.findViewById(R.id.scenario);
        TextView imdb = (TextView) activity.findViewById(R.id.IMDB);
        TextView kinopoisk = (TextView) activity.findViewById(R.id.kinopoisk);

        title.setText(Html.fromHtml(activity.movieInfo.getFilm().getName()));
        country.setText(activity.movieInfo.getFilm().getCountry());
        year.setText(String.valueOf(activity.movieInfo.getFilm().getYear()));
        genre.setText(activity.movieInfo.getFilm().getGenre_str());
        director.setText(activity.movieInfo.getFilm().getDirector());
        actors.setText(activity.movieInfo.getFilm().getActors());
        scenario.setText(activity.movieInfo.getFilm().getScenario());
        imdb.setText(activity.movieInfo.getFilm().getRateImdb());
        kinopoisk.setText(activity.movieInfo.getFilm().getRateKinopoisk());

        LinearLayout seriesListLayout = (LinearLayout) activity.findViewById(R.id.series);
        // The loop is bounded by vodItems but indexes getVideos() by the same i, so getVideos()
        // must hold at least as many entries, in matching order.
        ArrayList<VodItem> vodItems = VideoListUtils.toVodItems(activity.movieInfo.getFilm().getVideos());
        for (int i = 0; i < vodItems.size(); i++) {
            View seriesView = View.inflate(activity, R.layout.series_list_item, null);
            TextView episodeName = (TextView) seriesView.findViewById(R.id.serie_type_name);
            Video video = (Video) activity.movieInfo.getFilm().getVideos().get(i);
            String episodeTitle = video.getTitle();
            // With one item or none, the row reads as the generic "watch" label instead of the
            // video title.
            if (vodItems.size() <= 1) {
                episodeTitle = activity.getString(R.string.watch);
            }
            episodeName.setText(episodeTitle);
            seriesListLayout.addView(seriesView);

            // Tag: file id, film name, film length
            List<String> tag = new ArrayList<>();
            tag.add(String.valueOf(video.getId()));
            tag.add(activity.movieInfo.getFilm().getName());
            tag.add(String.valueOf(activity.movieInfo.getFilm().getLength()));
            seriesView.setTag(tag);
            // A row tap goes to this activity's onClick, which reads the tag set just above.
            seriesView.setOnClickListener(activity);
        }
    }

    static void playVideo(DetailsActivity activity, ChannelUrl url, Request request) {
        // The film name is passed along with the resolved URL and the request, so playback can
        // show the title.
        PlaybackLauncher.startVod(activity, url, request, activity.movieInfo.getFilm().getName());
    }

    /**
     * Hook for the toolbar title read in onCreate; the Megogo subclass overrides it.
     */
    protected int getTitleRes() {
        return R.string.movies_tab;
    }

}
