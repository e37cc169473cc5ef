package exo.tv;

import android.os.Bundle;

import androidx.leanback.widget.ImageCardView;

import java.util.List;

import com.heinrichreimersoftware.materialintro.ConnectionHelper;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;

import tv.pelrazo.entities.ivi.IviFilm;
import tv.pelrazo.entities.ivi.IviVodItem;
import tv.pelrazo.common.MediaItem;
import tv.pelrazo.tv.cards.BaseImageCardPresenter;
import tv.pelrazo.tv.cards.IviSeriesCardPresenter;

public final class PlaybackIviFragment extends BasePlaybackFragment<IviVodItem> implements CoroutineScope {

    /** The loads of this fragment (getPlayback: the request on IO, the player on main) run under this job; it ends with the fragment. */
    private final Job job = SupervisorKt.SupervisorJob(null);

    // Random uid sent with every ivi content request
    private static final String uid = ConnectionHelper.randomString(10, 4);

    /**
     * The uid shared by every ivi content request of this process.
     */
    public static String getUid() {
        return uid;
    }

    @Override
    protected final BaseImageCardPresenter<ImageCardView> createCardPresenter() {
        return new IviSeriesCardPresenter();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first item comes from the controller's id, and playItem reuses the same load path
        // for later items.
        loadItems(getPlayerController().getItemId());
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return Dispatchers.getMain().plus(job);
    }

    @Override
    public void onDestroy() {
        job.cancel(null);
        super.onDestroy();
    }

    /** Plays the stream the last load stored on the controller. */
    public final void playLoadedStream() {
        preparePlayer();
    }

    private Job loadItems(int id) {
        return kotlinx.coroutines.BuildersKt.launch(this, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> GetPlaybackCoroutineKt.getPlayback(this, id, continuation));
    }

    @Override
    public final void playItem(MediaItem nextItem) {
        loadItems(nextItem.getId());
    }

    // Prefers 1080, then 720, "hi", "SHQ" and "lo"; falls back to the first file
    public static int getMaxQualityPos(PlaybackIviFragment fragment, List<IviFilm> films) {
        int idx1080 = -1;
        int idx720 = -1;
        int idxHi = -1;
        int idxShq = -1;
        int idxLo = -1;
        // The order of checks matters: a format containing both "1080" and "hi" counts only as
        // 1080. A later file of the same kind overwrites an earlier one, and indexOf picks the
        // first equal element.
        for (IviFilm film : films) {
            if (film.getContentFormat().contains("1080")) {
                idx1080 = films.indexOf(film);
            } else if (film.getContentFormat().contains("720")) {
                idx720 = films.indexOf(film);
            } else if (film.getContentFormat().contains("hi")) {
                idxHi = films.indexOf(film);
            } else if (film.getContentFormat().contains("SHQ")) {
                idxShq = films.indexOf(film);
            } else if (film.getContentFormat().contains("lo")) {
                idxLo = films.indexOf(film);
            }
        }
        if (idx1080 >= 0) return idx1080;
        if (idx720 >= 0) return idx720;
        if (idxHi >= 0) return idxHi;
        if (idxShq >= 0) return idxShq;
        // 0 is returned when nothing matches or the list is empty, so callers must check for an
        // empty list before indexing.
        return idxLo >= 0 ? idxLo : 0;
    }
}
