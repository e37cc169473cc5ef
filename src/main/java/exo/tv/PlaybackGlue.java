/*
 * Extends leanback's transport control glue with skip, rewind, fast-forward and aspect-ratio
 * buttons, and maps the media rewind and fast-forward keys onto them. Every clicked action goes
 * first to the ActionListener. The glue then handles its own buttons by seeking through the
 * PlayerAdapter in fixed steps or to either end, or by asking the video fragment to cycle resize
 * mode, and leaves any other action to the parent glue. Seeks happen only while seek is enabled.
 */
package exo.tv;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.VideoTVFragment;
import androidx.leanback.media.PlaybackTransportControlGlue;
import androidx.leanback.media.PlayerAdapter;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.PlaybackControlsRow;

import exo.ChannelController.AspectRatioAction;

import java.util.concurrent.TimeUnit;

public final class PlaybackGlue extends PlaybackTransportControlGlue<PlayerAdapter> {
    /**
     * Ten seconds, i.e. 10000 ms per rewind or fast-forward press.
     */
    private static final long seekStepMs = TimeUnit.SECONDS.toMillis(10L);
    private final VideoTVFragment videoFragment;
    private final ActionListener actionListener;
    private PlaybackControlsRow.SkipPreviousAction skipPrevious;
    private PlaybackControlsRow.SkipNextAction skipNext;
    private PlaybackControlsRow.FastForwardAction fastForward;
    private PlaybackControlsRow.RewindAction rewind;
    private AspectRatioAction resizeAction;

    public PlaybackGlue(PlaybackVideoFragment fragment, PlayerAdapter adapter, ActionListener listener) {
        super(fragment.getActivity(), adapter);
        FragmentActivity activity = fragment.getActivity();
        videoFragment = fragment;
        actionListener = listener;
        skipPrevious = new PlaybackControlsRow.SkipPreviousAction(activity);
        skipNext = new PlaybackControlsRow.SkipNextAction(activity);
        fastForward = new PlaybackControlsRow.FastForwardAction(activity);
        rewind = new PlaybackControlsRow.RewindAction(activity);
        resizeAction = new AspectRatioAction(activity);
    }

    @Override
    protected final void onCreatePrimaryActions(ArrayObjectAdapter adapter) {
        // Parent actions are added first, so these four follow them in this order.
        super.onCreatePrimaryActions(adapter);
        adapter.add(this.skipPrevious);
        adapter.add(this.rewind);
        adapter.add(this.fastForward);
        adapter.add(this.skipNext);
    }

    @Override
    protected final void onCreateSecondaryActions(ArrayObjectAdapter adapter) {
        super.onCreateSecondaryActions(adapter);
        adapter.add(this.resizeAction);
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                onActionClicked(this.rewind);
                return true;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                onActionClicked(this.fastForward);
                return true;
            default:
                return super.onKey(view, keyCode, event);
        }
    }

    @Override
    public final void onActionClicked(Action action) {
        // The listener is told before the glue acts, including for actions passed to the parent.
        this.actionListener.onAction(action);
        if (action == this.rewind || action == this.fastForward || action == this.skipNext || action == this.skipPrevious || action == this.resizeAction) {
            if (action == this.rewind) {
                if (isSeekEnabled()) {
                    // Clamped at zero: at position 4000, 4000 - 10000 = -6000, so the seek goes to
                    // 0.
                    long adjust = getCurrentPosition() - seekStepMs;
                    long position = adjust < 0 ? 0L : adjust;
                    getPlayerAdapter().seekTo(position);
                }
            } else if (action == this.fastForward) {
                // Fast forward and skip-next both need the duration, so a duration of -1 or less
                // blocks them.
                if (isSeekEnabled() && getDuration() > -1) {
                    long adjust = getCurrentPosition() + seekStepMs;
                    // Clamped at the end: with duration 60000 and position 55000, 65000 becomes
                    // 60000.
                    long position = adjust > getDuration() ? getDuration() : adjust;
                    getPlayerAdapter().seekTo(position);
                }
            } else if (action == this.skipPrevious) {
                if (isSeekEnabled()) {
                    getPlayerAdapter().seekTo(0L);
                }
            } else if (action == this.skipNext) {
                if (isSeekEnabled() && getDuration() > -1) {
                    getPlayerAdapter().seekTo(getDuration());
                }
            } else if (action == this.resizeAction) {
                this.videoFragment.nextResizeMode();
            } else if (action instanceof PlaybackControlsRow.MultiAction) {
                PlaybackControlsRow.MultiAction multiAction = (PlaybackControlsRow.MultiAction) action;
                multiAction.nextIndex();
                ArrayObjectAdapter arrayObjectAdapter = (ArrayObjectAdapter) getControlsRow().getSecondaryActionsAdapter();
                if (arrayObjectAdapter != null) {
                    int index = arrayObjectAdapter.indexOf(multiAction);
                    if (index >= 0) {
                        arrayObjectAdapter.notifyArrayItemRangeChanged(index, 1);
                    }
                }
            }
        } else {
            super.onActionClicked(action);
        }
    }

    public final void setSeekDisabled(boolean disabled) {
        // Then calls onMetadataChanged so the controls row is refreshed to match.
        setSeekEnabled(!disabled);
        onMetadataChanged();
    }

    @Override
    protected final void onPlayCompleted() {
        // The parent glue handles completion first, then the fragment is told.
        super.onPlayCompleted();
        this.videoFragment.onPlayCompleted();
    }
}
