// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.trackselection.MappingTrackSelector.
package com.google.android.exoplayer2.trackselection;

/** A track selector that first maps the available tracks onto the renderers. */
public abstract class MappingTrackSelector extends TrackSelector {

    private MappedTrackInfo currentMappedTrackInfo;

    /** The mapping of the current tracks, or null while no tracks were mapped (always so on this host, which reads no media). */
    public final MappedTrackInfo getCurrentMappedTrackInfo() {
        return currentMappedTrackInfo;
    }

    /** How well the renderers support the tracks mapped to them. */
    public static final class MappedTrackInfo {

        /** No tracks of the type were mapped. */
        public static final int RENDERER_SUPPORT_NO_TRACKS = 0;
        /** Tracks were mapped, but no renderer can play any of them. */
        public static final int RENDERER_SUPPORT_UNSUPPORTED_TRACKS = 1;
        /** A renderer can play at least one of the tracks. */
        public static final int RENDERER_SUPPORT_PLAYABLE_TRACKS = 3;

        private final int[] rendererTrackTypes;
        private final int[] rendererSupport;

        MappedTrackInfo(int[] rendererTrackTypes, int[] rendererSupport) {
            this.rendererTrackTypes = rendererTrackTypes;
            this.rendererSupport = rendererSupport;
        }

        /** The best support among the renderers of trackType (a C.TRACK_TYPE_ constant). */
        public int getTypeSupport(int trackType) {
            int best = RENDERER_SUPPORT_NO_TRACKS;
            for (int i = 0; i < rendererTrackTypes.length; i++) {
                if (rendererTrackTypes[i] == trackType) {
                    best = Math.max(best, rendererSupport[i]);
                }
            }
            return best;
        }
    }
}
