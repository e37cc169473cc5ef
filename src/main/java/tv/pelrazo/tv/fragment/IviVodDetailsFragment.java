/*
 * Implements the BaseDetailsFragment hooks for an Ivi video item. Series content is split into
 * rows, one per season or one per block of 40 episodes, and each row sends its own series request
 * whose IviVideosListener fills that row's adapter. The favorite state is read from the server in
 * loadDetails and changed through setFavorite. Both replies go to listeners that call
 * setFavoriteState, so on success the control shows the server's answer and on failure it shows
 * the reverted value.
 */
package tv.pelrazo.tv.fragment;

import android.util.Pair;

import androidx.leanback.widget.AbstractDetailsDescriptionPresenter;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;

import com.android.volley.Response;
import com.heinrichreimersoftware.materialintro.ConnectionHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.account.PlaybackLauncher;
import tv.pelrazo.entities.ivi.IviMessage;
import tv.pelrazo.entities.ivi.IviMessageCheck;
import tv.pelrazo.entities.ivi.IviVideosItem;
import tv.pelrazo.entities.ivi.IviVodItem;
import tv.pelrazo.network.ArrayWrappingJsonRequest;
import tv.pelrazo.tv.cards.IviDetailsPresenter;
import tv.pelrazo.tv.cards.IviSeriesCardPresenter;

public final class IviVodDetailsFragment extends BaseDetailsFragment<IviVodItem> {

    @Override
    protected final String getPosterUrl() {
        String poster = getMovie().getPoster();
        // A null poster or thumbnail throws here instead of being returned.
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(poster, "movie.poster");
        return poster;
    }

    @Override
    protected final String getBackdropUrl() {
        String thumbnail = getMovie().getThumbnail();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(thumbnail, "movie.thumbnail");
        return thumbnail;
    }

    @Override
    protected final Pair<Integer, Integer> getDetailsLogoSize() {
        // A fixed pair of 180 and 267 is returned for the logo size, not a value derived from the
        // movie.
        return new Pair(180, 267);
    }

    @Override
    protected final AbstractDetailsDescriptionPresenter createDescriptionPresenter() {
        return new IviDetailsPresenter();
    }

    @Override
    protected final void setupRows(ArrayObjectAdapter mainAdapter) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(mainAdapter, "mainAdapter");
        int seasonCount;
        boolean noSeasons = false;
        // An item with no season list is paged instead. seasonCount is set to 1 but is used only
        // for season rows, and noSeasons switches the loop to one row per page of 40.
        if (getMovie().getSeasons().isEmpty()) {
            seasonCount = 1;
            noSeasons = true;
        } else {
            seasonCount = getMovie().getSeasons().size();
        }
        // Without seasons, episodes are shown in rows of 40
        int totalPageCount = (int) Math.ceil((double) getMovie().getTotalContents() / (double) 40);
        // Example: 95 total contents and no seasons give ceil(95 / 40.0) = 3 rows; with seasons
        // the page count is ignored and there is one row per season entry.
        int rowsCount = noSeasons ? totalPageCount : seasonCount;


        for (int rowIndex = 0; rowIndex < rowsCount; rowIndex++) {
            Integer season;
            if (noSeasons) {
                // Season 0 marks a paged row. A season list entry of 0 is also titled and fetched
                // by range.
                season = 0;
            } else {
                season = getMovie().getSeasons().get(rowIndex);
            }
            HeaderItem header;
            // A season of 0 gets a range title. For example, row 2 with 95 items reads from 2*40+1
            // = 81 to min(120, 95) = 95.
            if (season != null && season.intValue() == 0) {
                String seriesTitle = this.getString(R.string.series, rowIndex * 40 + 1, Math.min((rowIndex + 1) * 40, this.getMovie().getTotalContents()));
                header = new HeaderItem(0L, seriesTitle);
            } else {
                String seasonTitle = this.getString(R.string.season, season);
                header = new HeaderItem(0L, seasonTitle);
            }

            // Each row gets its own empty adapter and is added to the screen before its request is
            // sent, so rows keep their order whatever order the responses arrive in.
            ArrayObjectAdapter rowAdapter = new ArrayObjectAdapter(new IviSeriesCardPresenter());
            mainAdapter.add(new ListRow(header, rowAdapter));
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(season, "season");
            int currentSeason = season.intValue();
            Map params = new HashMap();
            params.put("id", String.valueOf(this.getMovie().getId()));
            // Positive seasons are requested by number. Otherwise the slice from rowIndex*40 to
            // (rowIndex+1)*40 is requested, for example 40 to 80 for row 1.
            if (currentSeason > 0) {
                params.put("season", String.valueOf(season));
            } else {
                params.put("from", String.valueOf(rowIndex * 40));
                params.put("to", String.valueOf((rowIndex + 1) * 40));
            }

            String seriesUrl = ConnectionHelper.getIviSeries();
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(seriesUrl, "getIviSeries()");
            // A new listener pair is made for each request, so each response fills only this row's
            // rowAdapter.
            Response.Listener listener = new IviVideosListener(this, rowAdapter);
            Response.ErrorListener errorListener = new IviVideosErrorListener(this);
            ArrayWrappingJsonRequest curRequest = new ArrayWrappingJsonRequest(seriesUrl, IviVideosItem.class, params, listener, errorListener, 0, 32);
            PolboxApp.getInstance().addRequest(curRequest);
        }

    }

    @Override
    protected final boolean hasSeries() {
        // Kind 2 marks a series. This choice selects the favorite endpoints and decides whether an
        // episode title is passed to playback.
        return this.getMovie().getKind() == 2;
    }

    @Override
    protected final void onRowItemClicked(Object item, final String headerTitle, List<? extends Object> related) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(item, "item");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(headerTitle, "headerTitle");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(related, "related");
        final IviVodItem itemVod = (IviVodItem) item;
        // The clicked card's id is played under the parent movie's title. The card's own title is
        // passed only for series; otherwise an empty string is passed.
        PlaybackLauncher.startIviVod(this.getActivity(), itemVod.getId(), this.getMovie().getTitle(), this.hasSeries() ? itemVod.getTitle() : "", headerTitle, related);
    }

    @Override
    protected final void loadDetails() {
        Map params = new HashMap();
        params.put("id", String.valueOf(this.getMovie().getId()));
        String url;
        // Series use the FavComp check URL and other items the plain check URL. Both are sent with
        // only the movie id.
        if (this.hasSeries()) {
            url = ConnectionHelper.getIviFavCompCheckUrl();
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(url, "if (hasSeries()) getIviF\u2026 else getIviFavCheckUrl()");
        } else {
            url = ConnectionHelper.getIviFavCheckUrl();
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(url, "if (hasSeries()) getIviF\u2026 else getIviFavCheckUrl()");
        }

        Response.Listener listener = new IviFavCheckListener(this);
        Response.ErrorListener errorListener = new IviFavCheckErrorListener(this);
        ArrayWrappingJsonRequest request = new ArrayWrappingJsonRequest(url, IviMessageCheck.class, params, listener, errorListener, 0, 32);
        PolboxApp.getInstance().addRequest(request);
    }

    @Override
    protected final void setFavorite(boolean add) {
        String url;
        if (this.hasSeries()) {
            // Four endpoints in all, chosen by series or not and by add or remove.
            if (add) {
                url = ConnectionHelper.getIviFavCompAddUrl();
            } else {
                url = ConnectionHelper.getIviFavCompRemoveUrl();
            }

            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(url, "if (add) getIviFavCompAd\u2026 getIviFavCompRemoveUrl()");
        } else {
            if (add) {
                url = ConnectionHelper.getIviFavAddUrl();
            } else {
                url = ConnectionHelper.getIviFavRemoveUrl();
            }

            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(url, "if (add) getIviFavAddUrl\u2026else getIviFavRemoveUrl()");
        }

        Map params = new HashMap();
        params.put("id", String.valueOf(this.getMovie().getId()));
        // The toggle listeners are given add, so they can confirm that state on success or revert
        // to !add on failure.
        ArrayWrappingJsonRequest request = new ArrayWrappingJsonRequest(url, IviMessage.class, params, new IviFavToggleListener(this, add), new IviFavToggleErrorListener(this, add), 1);
        PolboxApp.getInstance().addRequest(request);
    }

    @Override
    public final void releaseViews() {
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }
}
