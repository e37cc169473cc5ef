/*
 * Shows the details screen for one video-on-demand item that arrives as a parcelable intent extra,
 * filling the header from that item at once and then fetching fuller info over the network. The
 * info response builds a column of clickable rows for the trailer, the series entries or a single
 * watch row, and that last row needs a second request for playback options. Each row carries a
 * string map in its view tag, and the click handler branches on its "type" entry to open a series
 * screen or start playback. Pull-to-refresh clears the rows and repeats the info request, while
 * the favorite menu toggle updates its icon at once and sends a POST or DELETE request.
 */
package tv.pelrazo.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.RequestBuilder;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import exo.SubscriptionDialog;
import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.account.PlaybackLauncher;
import tv.pelrazo.adapters2.AppUtils;
import tv.pelrazo.adapters2.ChannelUtils;
import tv.pelrazo.entities.login.Account;
import tv.pelrazo.entities.login.ChannelUrl;
import tv.pelrazo.entities.start.StartPlaybackOptions;
import tv.pelrazo.entities.start.StartVodItem;
import tv.pelrazo.entities.start.film.StartSeriesItem;
import tv.pelrazo.entities.start.film.info.StartVodInfo;
import tv.pelrazo.network.StartSidJsonRequest;

/**
 * Acts as the click listener for every generated row, so the tag map on each row is the only thing
 * that tells onClick what the row stands for.
 */
public class DetailsStartActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The item passed in by the caller; it supplies the title, images, info address and
     * playback-options address.
     */
    private StartVodItem vodItem;
    /**
     * Latest details response; null until the first successful load, and onClick indexes into its
     * item list for series rows.
     */
    private StartVodInfo vodInfo;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Null until onCreateOptionsMenu runs, which can happen after the info response arrives.
     */
    private MenuItem favoriteItem;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_start);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (getIntent() != null) {
            // Every later method reads vodItem, so the rest of the screen depends on the
            // "movieItem" extra being present.
            vodItem = getIntent().getParcelableExtra("movieItem");
            getSupportActionBar().setTitle(vodItem.getTitle());

            // image loading: context -> url -> transition -> target view
            com.bumptech.glide.Glide.with(this)
                    .load(PolboxApp.getMwStartFm() + vodItem.getVertical().getImage15x())
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                    .into((ImageView) findViewById(R.id.poster));
            String backgroundSrc = vodItem.getBackground();
            RequestBuilder<Drawable> request = com.bumptech.glide.Glide.with(this)
                                         .load(PolboxApp.getMwStartFm() + backgroundSrc)
                                         .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade());
            // Only tablets get a center crop on the background; other devices keep the view's own
            // scaling.
            if (PolboxApp.isTablet())
                request.apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CenterCrop()));
            request.into((ImageView) findViewById(R.id.background));
            // A non-preview item gets an empty suffix, so its title ends with a trailing space.
            String preview = vodItem.isPreview() ? getString(R.string.preview) : "";
            ((TextView) findViewById(R.id.title)).setText(vodItem.getTitle() + " " + preview);
            TextView fsk = findViewById(R.id.fsk);

            fsk.setText(vodItem.getRatingAge());
            // Hides the age label when the rating text is empty.
            fsk.setVisibility(TextUtils.isEmpty(vodItem.getRatingAge()) ? View.GONE : View.VISIBLE);
            TextView year = findViewById(R.id.year);
            TextView duration = findViewById(R.id.duration);

            year.setText(String.valueOf(vodItem.getYear()));
            // A year of 0 or less hides the label, so an item with year 0 shows no year.
            year.setVisibility(vodItem.getYear() > 0 ? View.VISIBLE : View.GONE);

            // The leading comma separates the duration from the year shown before it.
            duration.setText(", " + vodItem.getDurationMinutes());
            duration.setVisibility(TextUtils.isEmpty(vodItem.getDurationMinutes()) ?
                    View.GONE :
                    View.VISIBLE);

            TextView ratingTextView = findViewById(R.id.rating_vod);
            ratingTextView.setText(ChannelUtils.getRating(vodItem));
            // Visibility is decided from the text actually set, so a rating that formats to an
            // empty string hides the label.
            ratingTextView.setVisibility(TextUtils.isEmpty(ratingTextView.getText()
                                                                         .toString()) ?
                    View.GONE :
                    View.VISIBLE);
            // The star icon mirrors the rating label, so it never appears without a rating beside
            // it.
            findViewById(R.id.star).setVisibility(ratingTextView.getVisibility() == View.GONE ?
                    View.GONE :
                    View.VISIBLE);

            swipeRefresh = findViewById(R.id.swipe_refresh_layout);
            //noinspection Convert2MethodRef
            swipeRefresh.setOnRefreshListener(() -> refresh());

            swipeRefresh.setColorSchemeResources(R.color.orange,
                    R.color.darkorange,
                    R.color.orange);

            // The first load runs without the refresh spinner; only a pull sets it spinning.
            loadInfo();
        }
    }

    /**
     * Hides the rows section and removes the old rows before reloading, so that showInfo and
     * showPlaybackOptions do not add a second copy of each row.
     */
    private void refresh() {
        swipeRefresh.setRefreshing(true);
        findViewById(R.id.series_parent).setAlpha(0f);
        ((LinearLayout) findViewById(R.id.series)).removeAllViews();
        loadInfo();
    }

    private void loadInfo() {
        // GET request for the details; on success showInfo builds the rows, on failure onInfoError
        // handles it with the refresh layout.
        StartSidJsonRequest request = new StartSidJsonRequest<>(
                PolboxApp.getMwStartFm() + vodItem.getUrl(),
                StartVodInfo.class,
                new HashMap<>(),
        (StartVodInfo info) -> DetailsStartActivity.this.showInfo(info),
        (VolleyError error) -> DetailsStartActivity.this.onInfoError(error), Request.Method.GET);
        PolboxApp.getInstance().addRequest(request);
    }

    private void showInfo(final StartVodInfo info) {
        // When the shared error check reports a problem, nothing below runs and vodInfo keeps its
        // earlier value.
        boolean error = AppUtils.handleError(this, null, null, swipeRefresh);
        if (error)
            return;
        vodInfo = info;
        // Reveals and sets the favorite item if the menu already exists; otherwise
        // onCreateOptionsMenu applies it later.
        setFavoriteState(vodInfo != null && vodInfo.getInFavoritelist());

        TextView genres = findViewById(R.id.genres);
        if (!info.getGenres().isEmpty()) {
            final StringBuilder genreBuilder = new StringBuilder();
            genreBuilder.append(getString(R.string.genre)).append(" ");
            for (StartVodInfo.Genres genre : info.getGenres()) {
                genreBuilder.append(genre.getTitle()).append(", ");
            }
            // Removes the last ", " separator, which the non-empty check guarantees is there:
            // genres Drama and Comedy give the label, then "Drama, Comedy, ", trimmed to "Drama,
            // Comedy".
            genreBuilder.setLength(genreBuilder.length() - 2);
            genres.setText(genreBuilder.toString());
            ViewCompat.animate(genres).alpha(1);
        }
        TextView description = findViewById(R.id.description);

        description.setText(vodItem.getDescription());
        if (!info.getCast().isEmpty()) {
            AnimationUtils
                    .loadAnimation(this, R.anim.fade_in)
                    .reset();

            TextView actors = findViewById(R.id.actors);

            StringBuilder actorsBuilder = new StringBuilder();
            actorsBuilder.append(getString(R.string.actors)).append(" ");
            for (StartVodInfo.Cast actor : info.getCast()) {
                actorsBuilder.append(actor.getName()).append(", ");
            }
            // Same trimming as for genres, dropping the separator after the last actor name.
            actorsBuilder.setLength(actorsBuilder.length() - 2);
            actors.setText(actorsBuilder.toString());
            ViewCompat.animate(actors).alpha(1);
        }

        LinearLayout series = findViewById(R.id.series);
        series.setFocusable(true);
        // The trailer row stores the full address, base plus source, so onClick can play it
        // without adding the base again.
        if (!TextUtils.isEmpty(info.getTrailerSrc())) {
            View item = View.inflate(this, R.layout.series_list_item, null);

            ((TextView) item.findViewById(R.id.serie_type_name)).setText(getString(R.string.trailer));
            Map<String, String> params = new HashMap<>();
            params.put("type", getString(R.string.trailer));
            params.put("url", PolboxApp.getMwStartFm() + info.getTrailerSrc());
            item.setTag(params);
            item.setOnClickListener(this);
            series.addView(item);
        }
        // The rows section stays transparent after a refresh until at least one row exists.
        if (((LinearLayout) findViewById(R.id.series)).getChildCount() > 0)
            ViewCompat.animate(findViewById(R.id.series_parent)).alpha(1);
        // Items with series entries list them; otherwise a non-preview item asks for playback
        // options to build a watch row, and a preview item gets no playback row at all.
        if (!vodInfo.getItems().isEmpty()) {
            showSeries(vodInfo.getItems());
        } else if (!vodInfo.isPreview()) {
            String playbackUrl = vodItem.getPlaybackOptions();
            StartSidJsonRequest request = new StartSidJsonRequest<>(PolboxApp.getMwStartFm() + playbackUrl,
            StartPlaybackOptions.class,
            new HashMap<>(),
                    (StartPlaybackOptions options) -> DetailsStartActivity.this.showPlaybackOptions(options),
                    (VolleyError error1) -> DetailsStartActivity.onPlaylistError(error1),
                            Request.Method.GET);
            PolboxApp.getInstance().addRequest(request);
        }
    }

    /**
     * Failures of the details request go to the shared activity error handler along with the
     * refresh layout.
     */
    private void onInfoError(VolleyError error) {
        AppUtils.handleActivityError(this, error, swipeRefresh, null);
    }

    /**
     * Failures of the playback-options request only show a toast; the rows already added stay.
     */
    private static void onPlaylistError(VolleyError error) {
        PolboxApp.showToast(R.string.fail_playlist);
    }

    /**
     * Each series row stores its position in the list as "id", which onClick uses to pick the
     * matching entry of vodInfo's items, the same list passed in here.
     */
    private void showSeries(List<StartVodItem> series) {
        LinearLayout seriesLayout = findViewById(R.id.series);
        seriesLayout.setFocusable(true);
        for (StartVodItem item : series) {
            View view = View.inflate(this, R.layout.series_list_item, null);
            ((TextView) view.findViewById(R.id.serie_type_name)).setText(item.getTitle());
            ((ImageView) view.findViewById(R.id.serie_type)).setImageResource(R.drawable.ic_playlist_play_black_24dp);
            Map<String, String> params = new HashMap<>();
            params.put("type", getString(R.string.start_series));
            params.put("id", String.valueOf(series.indexOf(item)));
            params.put("title", item.getTitle());
            view.setTag(params);
            view.setOnClickListener(this);
            seriesLayout.addView(view);
        }
        if (seriesLayout.getChildCount() > 0)
            ViewCompat.animate(findViewById(R.id.series_parent)).alpha(1);
    }

    @Override
    public void onClick(View v) {
        // Every tag set in this class is a HashMap of strings, which is what this cast expects.
        HashMap<String, String> tag = (HashMap<String, String>) v.getTag();
        if (tag != null && !tag.isEmpty()) {
            String type = tag.get("type");
            // Types are compared as resource strings, case-insensitively, in the order series,
            // trailer, then anything else, which covers both kinds of watch row.
            if (type.equalsIgnoreCase(getString(R.string.start_series))) {
                int id = Integer.parseInt(tag.get("id"));
                // Resolves the episode list from the stored details by the row's position rather
                // than from the tag itself.
                final List<StartSeriesItem> seasonEpisodes = vodInfo.getItems().get(id).getItems();
                String seriesTitle = tag.get("title");
                String preview = tag.get("url");
                Intent detailsIntent = new Intent(this, StartSeriesActivity.class);
                detailsIntent.putExtra("url", preview);
                detailsIntent.putExtra("title", seriesTitle);
                detailsIntent.putParcelableArrayListExtra("vod",
                        (ArrayList<? extends Parcelable>) seasonEpisodes);
                startActivity(detailsIntent);
            } else if (type.equalsIgnoreCase(getString(R.string.trailer))) {
                String playlistUrl = tag.get("url");
                // Trailers play without the subscription check that the watch branch below
                // applies.
                playChannel(new ChannelUrl(ChannelUtils.getChannelUrl(playlistUrl)));
            } else {
                // Watch rows need an active subscription; without one the subscription dialog
                // opens and no playback starts.
                if (!Account.hasStartSub()) {
                    SubscriptionDialog.show(false, this);
                    return;
                }
                String episodeUrl = tag.get("url");
                // The Start+ only row, shown when there are no playlists, has no address to play.
                if (episodeUrl != null)
                    playChannel(new ChannelUrl(ChannelUtils.getChannelUrl(episodeUrl)));
            }
        }
    }

    private void playChannel(ChannelUrl url) {
        // Both trailers and watch rows play under the item's own title.
        PlaybackLauncher.startVod(this, url, null, vodItem.getTitle());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.epg_menu, menu);
        favoriteItem = menu.findItem(R.id.favorite);
        // Kept hidden until setFavoriteState shows it after info loads. This stops the user from
        // toggling a state that is not known yet. Info that came first shows it now.
        favoriteItem.setVisible(false);
        if (vodInfo != null)
            setFavoriteState(vodInfo.getInFavoritelist());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.favorite:
                // Flips the checked state before the request is sent, so the icon changes at once;
                // onFavoriteError puts it back if the server call fails.
                boolean checked = !favoriteItem.isChecked();
                favoriteItem.setChecked(checked);
                favoriteItem.setIcon(favoriteItem.isChecked() ?
                        R.drawable.ic_favorite_white_24dp :
                        R.drawable.ic_favorite_border_white_24dp);

                // Captured before the request so the error callback knows which state to restore;
                // true sends POST to add, false sends DELETE to remove.
                boolean isAdd = favoriteItem.isChecked();
                HashMap<String, String> postData = new HashMap<>();
                postData.put("product_id", vodItem.getContentId());
                postData.put("device_type", "mobile");
                String url = com.heinrichreimersoftware.materialintro.ConnectionHelper.getStartFavoritesUrl(Account.getStartProfileId());
                StartSidJsonRequest request = new StartSidJsonRequest<>(url,
                        JSONObject.class,
                        postData,
                        (JSONObject response) -> DetailsStartActivity.this.onFavoriteSuccess(response),
                        (VolleyError error) -> DetailsStartActivity.this.onFavoriteError(isAdd, error),
                        isAdd ? Request.Method.POST : Request.Method.DELETE);
                PolboxApp.getInstance().addRequest(request);
                break;
        }
        return true;
    }

    private void setFavoriteState(boolean state) {
        // The menu may not exist yet when info arrives first. In that case onCreateOptionsMenu
        // applies the state when it builds the menu.
        if (favoriteItem != null) {
            favoriteItem.setVisible(true);
            favoriteItem.setChecked(state);
            favoriteItem.setIcon(state ?
                    R.drawable.ic_favorite_white_24dp :
                    R.drawable.ic_favorite_border_white_24dp);
        }
    }

    /**
     * The menu already shows the new state, so a successful response only logs.
     */
    private static void onFavoriteSuccess(JSONObject response) {
        Log.i("DetailsStartActivity", "Success");
    }

    /**
     * Restores the state from before the click, for example a failed add sets the item back to
     * unchecked, and skips the menu once the activity is finishing.
     */
    private void onFavoriteError(boolean isAdd, VolleyError error) {
        if (!isFinishing()) {
            setFavoriteState(!isAdd);
        }
    }

    private void showPlaybackOptions(final StartPlaybackOptions options) {
        // An error reported here stops the method before any watch row is added.
        boolean error = AppUtils.handleError(this, null, null);
        if (error)
            return;
        LinearLayout seriesLayout = findViewById(R.id.series);
        seriesLayout.setFocusable(true);
        // Counts only the rows present before this method adds its own, such as a trailer row.
        if (seriesLayout.getChildCount() > 0)
            ViewCompat.animate(findViewById(R.id.series_parent)).alpha(1);
        if (options.getPlaylists() != null && !options.getPlaylists().isEmpty()) {
            // Reverses the playlist list in place, so the search starts from the last playlist;
            // with playlists A and B both holding an RU item, B's item becomes the watch row.
            Collections.reverse(options.getPlaylists());
            for (StartPlaybackOptions.Playlists playlists : options.getPlaylists()) {
                for (StartPlaybackOptions.Items item : playlists.getItems()) {
                    // Only a Russian-language item becomes a watch row, and the return after
                    // adding it keeps the row count at one; if no item matches, no watch row is
                    // added.
                    if (item.getLang().equalsIgnoreCase("RU")) {
                        View view = View.inflate(this, R.layout.series_list_item, null);
                        ((TextView) view.findViewById(R.id.serie_type_name)).setText(getString(R.string.watch));
                        Map<String, String> params = new HashMap<>();
                        params.put("type", getString(R.string.watch));
                        params.put("url", PolboxApp.getMwStartFm() + item.getSources().getHls());
                        view.setTag(params);
                        view.setOnClickListener(this);
                        seriesLayout.addView(view);
                        return;
                    }
                }
            }

        } else {
            // With no playlists, a single row labelled for the subscription tier is added with
            // type "watch" but no "url", so onClick runs the subscription check and then has
            // nothing to play.
            View view = View.inflate(this, R.layout.series_list_item, null);
            ((TextView) view.findViewById(R.id.serie_type_name)).setText(getString(R.string.start_plus_only));
            Map<String, String> params = new HashMap<>();
            params.put("type", getString(R.string.watch));

            view.setTag(params);
            view.setOnClickListener(this);
            seriesLayout.addView(view);
        }
    }
}
