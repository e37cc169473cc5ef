package androidx.leanback.media;

import androidx.leanback.app.PlaybackChannelFragment;

/**
 * Transport glue of the live-channel player. It keeps its host fragment as mFragment so that
 * subclasses can reach the fragment's menu, favourite and resize calls.
 */
public class TransportControlGlue<T extends PlayerAdapter> extends PlaybackTransportControlGlue<T> {

    protected final PlaybackChannelFragment mFragment;

    public TransportControlGlue(PlaybackChannelFragment fragment, T impl) {
        super(fragment.getActivity(), impl);
        mFragment = fragment;
    }
}
