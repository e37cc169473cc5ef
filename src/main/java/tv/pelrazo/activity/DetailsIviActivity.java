/*
 * Shows the details of an Ivi item and handles its favorite state and playback. onCreate reads the
 * parcelled IviVodItem into vodItem and starts the poster load. The favorite state is not stored
 * locally: creating the menu sends a check request, and each tap flips the icon at once and then
 * sends an add or remove request. A reply that reports an error, or a failed request, puts the
 * icon back. populateDetails fills the fields and builds rows tagged with a ViewTag, and onClick
 * uses each tag's kind to open a season list fragment or to start playback. Kind 2 items use the
 * separate "Comp" favorite URLs throughout.
 */
package tv.pelrazo.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.transition.Fade;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.VolleyError;
import com.heinrichreimersoftware.materialintro.ConnectionHelper;

import java.util.HashMap;
import java.util.Map;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.account.PlaybackLauncher;
import tv.pelrazo.adapters2.AppUtils;
import tv.pelrazo.entities.ivi.IviMessage;
import tv.pelrazo.entities.ivi.IviMessageCheck;
import tv.pelrazo.entities.ivi.IviVodItem;
import tv.pelrazo.fragments.series.SeriesListFragment;
import tv.pelrazo.network.ArrayWrappingJsonRequest;
import tv.pelrazo.view.HangingIndentSpan;

public class DetailsIviActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set in onCreate from the "movieItem" extra; the menu, the rows and playback all read its id,
     * kind and title.
     */
    private IviVodItem vodItem;
    private MenuItem favoriteItem;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // favoriteItem is assigned here, but its checked state waits for the check reply handled
        // by onCheckResult or onCheckError.
        getMenuInflater().inflate(R.menu.epg_menu, menu);
        favoriteItem = menu.findItem(R.id.favorite);

        Map<String, String> parameters = new HashMap<>();
        parameters.put("id", String.valueOf(vodItem.getId()));
        PolboxApp.getInstance().addRequest(
                new ArrayWrappingJsonRequest<>((vodItem.getKind() == 2) ?
                        ConnectionHelper.getIviFavCompCheckUrl() :
                        ConnectionHelper.getIviFavCheckUrl(), IviMessageCheck.class,
                        parameters, this::onCheckResult, this::onCheckError, 0));


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.favorite:

                // The item flips before the request is sent; onToggleResult or onToggleError later
                // confirms the state or puts it back.
                favoriteItem.setChecked(!favoriteItem.isChecked());
                favoriteItem.setIcon(favoriteItem.isChecked() ? R.drawable.ic_favorite_white_24dp
                        : R.drawable.ic_favorite_border_white_24dp);
                boolean isFavorite = favoriteItem.isChecked();

                String url;
                // Four endpoints: the new checked state picks add or remove, and kind 2 picks the
                // "Comp" variant of each.
                if (isFavorite)
                    url = (vodItem.getKind() == 2) ?
                            ConnectionHelper.getIviFavCompAddUrl() :
                            ConnectionHelper.getIviFavAddUrl();
                else
                    url = (vodItem.getKind() == 2) ?
                            ConnectionHelper.getIviFavCompRemoveUrl() :
                            ConnectionHelper.getIviFavRemoveUrl();

                Map<String, String> parameters = new HashMap<>();
                parameters.put("id", String.valueOf(vodItem.getId()));

                PolboxApp.getInstance().addRequest(
                        new ArrayWrappingJsonRequest<>(url, IviMessage.class,
                                parameters, msg -> onToggleResult(isFavorite, msg),
                                err -> onToggleError(isFavorite, err), 1));

                return true;
        }
        return true;
    }


    /**
     * When AppUtils.handleError reports that it handled an error, the item shows as not favorite
     * instead of using the server result.
     */
    private void onCheckResult(IviMessageCheck message) {
        if (!AppUtils.handleError(this, message.getError()))
            updateFavoriteState(message.getResult());
        else
            updateFavoriteState(false);
    }

    private void onCheckError(VolleyError error) {
        updateFavoriteState(false);
    }

    /**
     * On success the requested state is kept; on a reported error the icon goes back to the state
     * before the tap.
     */
    private void onToggleResult(boolean isFavorite, IviMessage message) {
        if (!AppUtils.handleError(this, message.getError()))
            updateFavoriteState(isFavorite);
        else
            updateFavoriteState(!isFavorite);
    }

    private void onToggleError(boolean isFavorite, VolleyError err) {
        // Nothing is updated or reported once the activity is finishing.
        if (isFinishing())
            return;

        AppUtils.handleActivityError(this, err);

        updateFavoriteState(!isFavorite);
    }

    /**
     * Does nothing before the menu exists; otherwise it shows the item and makes its checked state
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
        // Every row built in populateDetails carries a ViewTag; a view without one would cause a
        // NullPointerException here.
        ViewTag viewTag = (ViewTag) v.getTag();
        Bundle arguments = new Bundle();
        // The switch uses kind - 1: kind 2 becomes case 1, KIND_SEASON (3) becomes case 2, and
        // KIND_WATCH (4) becomes case 3. Kind 1 becomes 0, which matches no case, so the tap does
        // nothing.
        switch (viewTag.kind - 1) {
            case 1:
                viewTag = (ViewTag) v.getTag();

                // The fragment receives the item id and the season; season 0 comes from rows that
                // have no season list.
                arguments.putInt("id", viewTag.id);
                arguments.putInt("season", viewTag.season);

                SeriesListFragment seriesListFragment = new SeriesListFragment();
                seriesListFragment.setArguments(arguments);

                // Fade transitions are set only on Lollipop and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    seriesListFragment.setEnterTransition(new Fade());
                    seriesListFragment.setExitTransition(new Fade());
                }

                // The fragment replaces R.id.content and is pushed onto the back stack, so Back
                // returns to the details.
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.content, seriesListFragment)
                        .addToBackStack(null)
                        .commit();
                break;
            case 2:
                arguments.putInt("id", viewTag.id);
                arguments.putInt("season", viewTag.season);

                seriesListFragment = new SeriesListFragment();
                seriesListFragment.setArguments(arguments);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    seriesListFragment.setEnterTransition(new Fade());
                    seriesListFragment.setExitTransition(new Fade());
                }

                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.content, seriesListFragment)
                        .addToBackStack(null)
                        .commit();
                break;
            case 3:
                // Playback needs only the item id and title; the last three arguments are passed
                // as null.
                PlaybackLauncher.startIviVod
                        (this, vodItem.getId(), vodItem.getTitle(), null, null, null);
                break;
        }

    }

    /**
     * An immutable row tag. The constructor takes (id, season, kind), which is not the order in
     * which the fields are declared, so check the order at each call.
     */
    public static final class ViewTag {
        private final int id;
        private final int kind;
        private final int season;

        ViewTag(int id, int season, int kind) {
            this.id = id;
            this.season = season;
            this.kind = kind;
        }
    }

    /**
     * The codes run from 1 to 4. That range must hold, because onClick switches on kind - 1.
     */
    static final class ContentKind {
        private static
        int currentKind = 1;
        public static final
        int KIND_MOVIE = 2;
        public static final
        int KIND_SEASON = 3;
        public static final
        int KIND_WATCH = 4;
        private static final
        int[] KIND_CODES = {1, 2, 3, 4};

        public static int[] getKindCodes() {
            // Returns a copy, so a caller cannot change the internal array.
            return KIND_CODES.clone();
        }

        protected ContentKind() {
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_details_ivi);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getIntent() != null) {
            // Only the intent is checked for null; a missing extra would fail on the next line
            // when getPoster is called.
            vodItem = getIntent().getParcelableExtra("movieItem");
            ImageView poster = (ImageView) findViewById(R.id.poster);
            com.bumptech.glide.Glide.with(this)
                    .load(vodItem.getPoster())
                    .listener(new DetailsIviImageLoadListener(this, poster))
                    .into(poster);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title and Up arrow are set again on every resume and only when an action bar exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.ivi_tab));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like Back, so it pops a season fragment from the back stack before it leaves
        // the activity.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public final void populateDetails() {
        final TextView descTextView = (TextView)this.findViewById(R.id.movie_info_description);

        float textHeight = descTextView.getPaint().getTextSize();
        // The same layout rule as the film screen: poster height divided by text size, truncated,
        // gives the indented row count; for example 300 / 40 gives 7.
        int linesNum = (int)(this.getResources().
                    getDimensionPixelSize(R.dimen.poster_h) / textHeight);
        int firstLineIndent = (int)(this.getResources().
                    getDimensionPixelSize(R.dimen.poster_w) * 1.1f);
        SpannableString descText = new SpannableString(Html.fromHtml(vodItem.getDescription()));
        descText.setSpan(new HangingIndentSpan(linesNum, firstLineIndent),
                    0, descText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        descTextView.setText(descText);

        TextView title = (TextView) findViewById(R.id.movie_info_title);
        TextView country = (TextView) findViewById(R.id.country);
        TextView year = (TextView) findViewById(R.id.year);
        TextView genre = (TextView) findViewById(R.id.genre);
        TextView actors = (TextView) findViewById(R.id.actors);

        TextView imdb = (TextView) findViewById(R.id.IMDB);
        TextView kinopoisk = (TextView) findViewById(R.id.kinopoisk);
        TextView ivi = (TextView) findViewById(R.id.ivi);

        title.setText(Html.fromHtml(vodItem.getTitle()));

        // Country names come from an XML resource keyed by the country id as a string; if the map
        // cannot be built, the country field is left unset.
        Map<String, String> countryList = AppUtils.parseXmlMap(R.xml.ivi_countries);
        if (countryList != null)
            country.setText(countryList.get(String.valueOf(vodItem.getCountry())));

        // A non-zero single year wins, and so does an empty year list (so 0 can show). Otherwise
        // one listed year shows alone, and several show as first to last; for example [2010, 2011,
        // 2013] shows "2010 - 2013".
        if (vodItem.getYear() != 0 || vodItem.getYears().isEmpty())
            year.setText(String.valueOf(vodItem.getYear()));
        else if (vodItem.getYears().size() == 1)
            year.setText(String.valueOf(vodItem.getYears().get(0)));
        else
            year.setText(String.valueOf(new StringBuilder()
                    .append(vodItem.getYears().get(0)).append(" - ")
                    .append(vodItem.getYears().get(vodItem.getYears().size() - 1))));

        genre.setText(vodItem.getGenresStr());

        ((ViewGroup) genre.getParent()).setVisibility(TextUtils.
                    isEmpty(vodItem.getGenresStr())?View.GONE:View.VISIBLE);

        // The list's toString output loses its square brackets, so ["A", "B"] shows as "A, B"; any
        // bracket inside a name is removed as well.
        actors.setText(vodItem.getArtists().toString()
                .replace("]", "").replace("[", ""));


        imdb.setText(vodItem.getImdbRating());
        kinopoisk.setText(vodItem.getKpRating());
        ivi.setText(vodItem.getIviRating());

        LinearLayout seriesListLayout = (LinearLayout) findViewById(R.id.series);
        // Kind 2 lists one entry per season, anything else gets a single "watch" entry
        int seasonCount = vodItem.getKind() != 2 ? 1 :
                (vodItem.getSeasons().isEmpty() ? 1 : vodItem.getSeasons().size());
        View seriesView;
        TextView episodeName;
        if (vodItem.getKind() != 2) {
            seriesView = View.inflate(this, R.layout.series_list_item, null);
            episodeName = (TextView) seriesView.findViewById(R.id.serie_type_name);
            episodeName.setText(this.getString(R.string.watch));
            // Tagged KIND_WATCH with season 0, so a tap on this row starts playback in onClick.
            seriesView.setTag(new ViewTag(vodItem.getId(), 0, ContentKind.KIND_WATCH));
            seriesListLayout.addView(seriesView);
            seriesView.setOnClickListener(this);
        }
        else
            for (int i = 0; i < seasonCount; i++) {
                seriesView = View.inflate(this, R.layout.series_list_item, null);
                episodeName = (TextView) seriesView.findViewById(R.id.serie_type_name);
                ImageView thumbnail = (ImageView) seriesView.findViewById(R.id.serie_type);
                thumbnail.setImageResource(R.drawable.ic_playlist_play_black_24dp);
                // With no seasons, the single row reads "all series" and carries season 0;
                // otherwise each row shows and carries its season number.
                episodeName.setText(vodItem.getSeasons().size() == 0 ? this.getString(R.string.all_series) :
                        this.getString(R.string.season, vodItem.getSeasons().get(i)));
                seriesView.setTag(new ViewTag(vodItem.getId(),
                        vodItem.getSeasons().size() == 0 ? 0 : vodItem.getSeasons().get(i),
                        ContentKind.KIND_SEASON));
                seriesListLayout.addView(seriesView);
                seriesView.setOnClickListener(this);
            }

    }

    /**
     * Does nothing until the menu has been created.
     */
    public final void setFavoriteVisible(boolean isVisible) {
        if (favoriteItem != null)
            favoriteItem.setVisible(isVisible);
    }

}
