/*
 * Lists the episodes handed over in the intent and plays one when it is clicked. A click first
 * checks the subscription, then requests the episode's playback options. The request URL is the
 * Start base URL plus the episode's own path. On success, play picks a stream and passes it to
 * PlaybackLauncher. The progress bar stays visible from the request until play or onPlaylistError
 * hides it.
 */
package tv.pelrazo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import exo.SubscriptionDialog;
import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.account.PlaybackLauncher;
import tv.pelrazo.adapters2.ChannelUtils;
import tv.pelrazo.common.ItemCallback;
import tv.pelrazo.common.MediaItem;
import tv.pelrazo.entities.login.Account;
import tv.pelrazo.entities.login.ChannelUrl;
import tv.pelrazo.entities.start.StartPlaybackOptions;
import tv.pelrazo.entities.start.film.StartSeriesItem;
import tv.pelrazo.network.StartSidJsonRequest;
import tv.pelrazo.ui.start.adapters.SeriesHorizontalAdapter;

/**
 * The episodes of one Start season (extras "title" and "vod"). An episode plays only with a Start
 * subscription; its stream is the first Russian one of its playback options.
 */
public final class StartSeriesActivity extends AppCompatActivity implements ItemCallback<StartSeriesItem> {

    /**
     * Visible only while a playback-options request is pending.
     */
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_series);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        // The toolbar arrow behaves exactly like the system back button and closes this screen.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        progressBar = findViewById(R.id.progress);
        // The activity itself is passed to the adapter as its ItemCallback, so episode clicks
        // arrive in onItemClick.
        ArrayList<StartSeriesItem> episodes = getIntent().getParcelableArrayListExtra("vod");
        RecyclerView list = findViewById(R.id.series_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new SeriesHorizontalAdapter(this, episodes));
    }

    /**
     * Without a Start subscription the subscription dialog shows instead of the episode.
     */
    @Override
    public void onItemClick(ImageView poster, MediaItem item) {
        // Checked before any request, so nothing is sent to the server without a Start
        // subscription.
        if (!Account.hasStartSub()) {
            SubscriptionDialog.show(false, this);
            return;
        }
        StartSeriesItem episode = (StartSeriesItem) item;
        progressBar.setVisibility(View.VISIBLE);
        // A GET request with no parameters. Its success handler is play and its failure handler is
        // onPlaylistError.
        StartSidJsonRequest<StartPlaybackOptions> request = new StartSidJsonRequest<>(
                PolboxApp.getMwStartFm() + episode.getPlaybackOptions(),
                StartPlaybackOptions.class, new HashMap<>(),
                options -> play(episode, options), this::onPlaylistError, Request.Method.GET);
        PolboxApp.getInstance().addRequest(request);
    }

    /**
     * Plays the first item with language "RU", searching the playlists from the last one, as the
     * details screen does.
     */
    private void play(StartSeriesItem episode, StartPlaybackOptions options) {
        progressBar.setVisibility(View.GONE);
        if (options.getPlaylists() != null) {
            // Reverses the options' list in place, so the outer loop scans playlists from last to
            // first while each playlist's items keep their order. For example, with playlists [A,
            // B] that both hold a Russian item, B's item plays.
            Collections.reverse(options.getPlaylists());
            for (StartPlaybackOptions.Playlists playlists : options.getPlaylists()) {
                for (StartPlaybackOptions.Items item : playlists.getItems()) {
                    // The comparison ignores case, so "ru" matches as well as "RU". The first
                    // match ends the search.
                    if (item.getLang().equalsIgnoreCase("RU")) {
                        // The HLS path is joined to the same Start base URL used for the options
                        // request.
                        String url = PolboxApp.getMwStartFm() + item.getSources().getHls();
                        PlaybackLauncher.startVod(this, new ChannelUrl(ChannelUtils.getChannelUrl(url)), null, episode.getTitle());
                        return;
                    }
                }
            }
        }
        // Reached when there are no playlists or none of them holds a Russian item.
        PolboxApp.showToast(R.string.start_plus_only);
    }

    private void onPlaylistError(VolleyError error) {
        progressBar.setVisibility(View.GONE);
        // Any failure of the options request hides the spinner and shows the playlist-failure
        // toast.
        PolboxApp.showToast(R.string.fail_playlist);
    }

    @Override
    public void bindPoster(ImageView imageView, StartSeriesItem item) {
    }

    @Override
    public RequestManager getImageLoader() {
        // Glide bound to this activity ties image loads to the activity's lifecycle.
        return Glide.with(this);
    }
}
