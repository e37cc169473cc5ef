// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.source.dash.manifest.DashManifestParser.
package com.google.android.exoplayer2.source.dash.manifest;

/** Parser of DASH manifests (MPD); nothing is parsed on this host. */
public class DashManifestParser {
}
