/*
 * Builds the leanback transport controls for TV playback. The primary row adds skip previous,
 * rewind, fast forward and skip next after the default actions. The secondary row adds favorite,
 * aspect ratio and, for developer packets, a debug action. Every click is first reported to the
 * ActionListener. Then the seven custom actions are handled here, where only favorite, aspect
 * ratio and debug change anything, and any other action goes to the default glue. The media rewind
 * and fast-forward keys map to the same actions.
 */
package exo.tv;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.PlaybackChannelFragment;
import androidx.leanback.media.PlayerAdapter;
import androidx.leanback.media.TransportControlGlue;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.PlaybackControlsRow;

import exo.ChannelController;

import tv.pelrazo.PolboxApp;

public final class PlaybackTransportGlue extends TransportControlGlue<PlayerAdapter> {
    public PlaybackControlsRow.FastForwardAction fastForwardAction;
    public ChannelController.FavoriteAction favoriteAction;
    public PlaybackControlsRow.SkipNextAction skipNextAction;
    public PlaybackControlsRow.SkipPreviousAction skipPreviousAction;
    public PlaybackControlsRow.RewindAction rewindAction;
    /**
     * Receives every clicked action before any local handling happens.
     */
    private final ActionListener actionHandler;
    private ChannelController.AspectRatioAction resizeAction;
    private PlaybackControlsRow.MoreActions debugAction;

    /**
     * Every action is created up front with the fragment's activity as its context; the
     * create-actions callbacks only add these existing instances.
     */
    public PlaybackTransportGlue(PlaybackChannelFragment fragment, PlayerAdapter impl, ActionListener actionListener) {
        super(fragment, impl);

        FragmentActivity context = fragment.getActivity();
        actionHandler = actionListener;
        skipPreviousAction = new PlaybackControlsRow.SkipPreviousAction(context);
        skipNextAction = new PlaybackControlsRow.SkipNextAction(context);
        fastForwardAction = new PlaybackControlsRow.FastForwardAction(context);
        rewindAction = new PlaybackControlsRow.RewindAction(context);
        favoriteAction = new ChannelController.FavoriteAction(context);
        resizeAction = new ChannelController.AspectRatioAction(context);
        debugAction = new PlaybackControlsRow.MoreActions(context);
    }

    @Override
    protected final void onCreatePrimaryActions(ArrayObjectAdapter primaryActionsAdapter) {
        super.onCreatePrimaryActions(primaryActionsAdapter);

        primaryActionsAdapter.add(skipPreviousAction);
        primaryActionsAdapter.add(rewindAction);
        primaryActionsAdapter.add(fastForwardAction);
        primaryActionsAdapter.add(skipNextAction);
    }

    @Override
    protected final void onCreateSecondaryActions(ArrayObjectAdapter secondaryActionsAdapter) {
        super.onCreateSecondaryActions(secondaryActionsAdapter);

        secondaryActionsAdapter.add(favoriteAction);
        secondaryActionsAdapter.add(resizeAction);

        // The debug action is added only when the account's packet name contains Developer. Any
        // exception while reading the account, such as a null along the chain, just leaves the
        // action out.
        try {
            if (PolboxApp.getAccount().getAccountInfo().getPacketName().contains("Developer"))
                secondaryActionsAdapter.add(debugAction);
        } catch (Exception ignored) { }
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down event of a media key is consumed here. The key-up event goes on to the
        // center and enter check and then to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN)
            switch (keyCode) {
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                    onActionClicked(rewindAction);
                    return true;
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    onActionClicked(fastForwardAction);
                    return true;
            }

        // Center/Enter opens the menu while the controls overlay is hidden
        if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
                && !mFragment.isControlsOverlayVisible()) {
            mFragment.openMenu();
            return true;
        }

        return super.onKey(v, keyCode, event);
    }

    @Override
    public final void onActionClicked(Action action) {
        actionHandler.onAction(action);

        // The test compares identities, so only these exact instances count; the default play and
        // pause action falls through to the base handling.
        boolean isPlayerAction = false;
        if (action == rewindAction
                || action == fastForwardAction
                || action == skipNextAction
                || action == skipPreviousAction
                || action == favoriteAction
                || action == resizeAction
                || action == debugAction)
            isPlayerAction = true;

        if (isPlayerAction) {
            handleAction(action);
        } else {
            super.onActionClicked(action);
        }
    }

    /**
     * The base glue finishes its own completion handling before the fragment reacts.
     */
    @Override
    protected final void onPlayCompleted() {
        super.onPlayCompleted();
        mFragment.onPlayCompleted();
    }

    public final void setSeekable(boolean seekable) {
        setSeekEnabled(seekable);
        onMetadataChanged();
    }

    public final void handleAction(Action action) {
        // Rewind, fast forward and the skip actions reach this method but change nothing here;
        // their effect comes only from the ActionListener.
        if (action == resizeAction) {
            mFragment.nextResizeMode();
        } else if (action == favoriteAction) {
            // The action's index advances before the fragment is told, so setFavorite sees the new
            // state.
            advanceMultiAction(favoriteAction);

            mFragment.setFavorite(favoriteAction);
        } else if (action == debugAction) {
            mFragment.showDebug();
        }
    }

    /**
     * Moves a multi-state action to its next index and redraws only its cell in the secondary row.
     * If the adapter is missing or the action is not in it, only the index changes.
     */
    private void advanceMultiAction(PlaybackControlsRow.MultiAction action) {
        action.nextIndex();
        ArrayObjectAdapter adapter = (ArrayObjectAdapter) getControlsRow().getSecondaryActionsAdapter();
        if (adapter != null) {
            int index = adapter.indexOf(action);
            if (index >= 0) {
                adapter.notifyArrayItemRangeChanged(index, 1);
            }
        }
    }
}
