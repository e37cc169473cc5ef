package com.heinrichreimersoftware.materialintro;

import android.content.SharedPreferences;
import android.view.View;

import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.adapters2.ChannelUtils;
import tv.pelrazo.entities.Channel;
import tv.pelrazo.interfaces.ChannelHost;
import tv.polbox.mobile.R;

/**
 * The app's static helper: the address of every server call, the clock kept in step with the
 * server, the parental-lock gate and two small view and id helpers. Every URL is one of the three
 * base addresses (settings, read through PolboxApp) followed by the call's path.
 */
public final class ConnectionHelper {
    /**
     * Seconds behind "now" that still count as live: a requested start at or after
     * currentTime(offset) minus this is played live, without a "gmt" start.
     */
    private static final long ARCHIVE_END_OFFSET_SEC = 60L;

    private static final String RANDOM_CHARS = "0123456789abcdefghijklmnopqrstuvwxyz";

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Server clock minus the device clock in ms. Written from Volley's worker thread by every
     * main-API answer and read from the UI thread, hence volatile.
     */
    private static volatile long serverOffsetMillis;

    private ConnectionHelper() {
    }

    /**
     * The stored data (EPG, channel lists, accounts, favourites) keeps its shape from schema
     * version to version, so there is nothing to convert.
     */
    public static final class Migration implements RealmMigration {
        @Override
        public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        }
    }

    // ---- server clock ----

    /**
     * Stores the server time of an answer (Unix seconds) as an offset to the device clock, so the
     * getters below give the server's "now". An answer without a time (0) leaves the clock as it
     * is.
     */
    public static void setServerTime(long serverTimeSec) {
        if (serverTimeSec > 0) {
            serverOffsetMillis = serverTimeSec * 1000L - System.currentTimeMillis();
        }
    }

    /** "Now" in ms by the server clock. */
    public static long currentTimeMillis() {
        return System.currentTimeMillis() + serverOffsetMillis;
    }

    /** "Now" in Unix seconds by the server clock. */
    public static long currentTimeSeconds() {
        return TimeUnit.MILLISECONDS.toSeconds(currentTimeMillis());
    }

    /**
     * "Now" in Unix seconds for a channel shifted by the given hours: the programme a channel
     * shifted by h hours shows now began h hours ago.
     */
    public static long currentTime(int hoursOffset) {
        return currentTimeSeconds() - TimeUnit.HOURS.toSeconds(hoursOffset);
    }

    /** "Now" in Unix seconds for the channel, after its time offset. */
    public static long currentTime(Channel channel) {
        return currentTime(ChannelUtils.getTimeOffset(channel));
    }

    /** "Now" in ms for the channel, after its time offset. */
    public static long currentTimeMillis(Channel channel) {
        return TimeUnit.SECONDS.toMillis(currentTime(channel));
    }

    /** Seconds behind "now" that still count as live. */
    public static long getArchiveEndOffset() {
        return ARCHIVE_END_OFFSET_SEC;
    }

    // ---- small helpers ----

    /**
     * The parental-lock gate run before a stream address is requested. A protected channel needs
     * the code: in parent mode 2 and above every time, below 2 until a code has been accepted
     * since the last login (askParentCode). Then the host shows the code dialog and this returns
     * true, so the caller sends nothing; otherwise false.
     */
    public static boolean checkParentalLock(ChannelHost host, Channel channel, SharedPreferences prefs) {
        if (!channel.isProtectedChannel()) {
            return false;
        }
        int parentMode = prefs.getInt(PolboxApp.getInstance().getString(R.string.parent_mode_key), 1);
        boolean ask = parentMode >= 2 || prefs.getBoolean("askParentCode", true);
        if (ask) {
            host.showDialogProtected(channel);
        }
        return ask;
    }

    /**
     * A random id of the given length; each character carries the given number of bits (4 gives
     * hexadecimal digits, 5 and more use all digits and letters).
     */
    public static String randomString(int length, int bitsPerChar) {
        int alphabet = Math.min(1 << bitsPerChar, RANDOM_CHARS.length());
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM_CHARS.charAt(RANDOM.nextInt(alphabet)));
        }
        return sb.toString();
    }

    /** Sets the visibility of a view that may be missing from the layout. */
    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    // ---- main API ----

    public static String getLoginUrl() {
        return PolboxApp.getMwDefault() + "login";
    }

    public static String getChannelListUrl() {
        return PolboxApp.getMwDefault() + "channel_list";
    }

    public static String getChannelUrl() {
        return PolboxApp.getMwDefault() + "get_url";
    }

    public static String getTeletekaUrl() {
        return PolboxApp.getMwDefault() + "get_teleteka_url";
    }

    public static String getEpgUrl() {
        return PolboxApp.getMwDefault() + "epg";
    }

    public static String getSettingsSetUrl() {
        return PolboxApp.getMwDefault() + "settings_set";
    }

    /** The messages command call (cmd=list, get or del). */
    public static String getMessagesUrl() {
        return PolboxApp.getMwDefault() + "messages";
    }

    public static String getPurchaseUrl() {
        return PolboxApp.getMwDefault() + "purchase";
    }

    public static String getIviEntryUrl() {
        return PolboxApp.getMwDefault() + "ivi_entry";
    }

    public static String getStartEntryUrl() {
        return PolboxApp.getMwDefault() + "start_entry";
    }

    // ---- VOD ----

    public static String getMoviesGenresUrl() {
        return PolboxApp.getMwDefault() + "vod_genres";
    }

    public static String getVodListUrl() {
        return PolboxApp.getMwDefault() + "vod_list";
    }

    public static String getVodFavListUrl() {
        return PolboxApp.getMwDefault() + "vod_favlist";
    }

    public static String getVodInfoUrl() {
        return PolboxApp.getMwDefault() + "vod_info";
    }

    public static String getVodFavAddUrl() {
        return PolboxApp.getMwDefault() + "vod_favadd";
    }

    public static String getVodFavRemoveUrl() {
        return PolboxApp.getMwDefault() + "vod_favsub";
    }

    public static String getMovieUrl() {
        return PolboxApp.getMwDefault() + "vod_geturl";
    }

    // ---- Megogo ----

    public static String getMegogoGenresUrl() {
        return PolboxApp.getMwDefault() + "mgg_genres";
    }

    public static String getMegogoListUrl() {
        return PolboxApp.getMwDefault() + "mgg_list";
    }

    public static String getMggFavListUrl() {
        return PolboxApp.getMwDefault() + "mgg_favlist";
    }

    public static String getMegogoInfoUrl() {
        return PolboxApp.getMwDefault() + "mgg_info";
    }

    public static String getMegogoFavAddUrl() {
        return PolboxApp.getMwDefault() + "mgg_favadd";
    }

    public static String getMegogoFavRemoveUrl() {
        return PolboxApp.getMwDefault() + "mgg_favsub";
    }

    public static String getMegogoMovieUrl() {
        return PolboxApp.getMwDefault() + "mgg_geturl";
    }

    // ---- ivi ----

    public static String getIviGeoUrl() {
        return PolboxApp.getMwIviRu() + "geo";
    }

    public static String getIviLoginUrl() {
        return PolboxApp.getMwIviRu() + "login";
    }

    public static String getIviCategoriesUrl() {
        return PolboxApp.getMwIviRu() + "categories";
    }

    public static String getIviVideos() {
        return PolboxApp.getMwIviRu() + "videos";
    }

    public static String getIviFavListUrl() {
        return PolboxApp.getMwIviRu() + "favourites";
    }

    public static String getIviSearchUrl() {
        return PolboxApp.getMwIviRu() + "search";
    }

    public static String getIviSeries() {
        return PolboxApp.getMwIviRu() + "series";
    }

    public static String getIviFavCheckUrl() {
        return PolboxApp.getMwIviRu() + "favourite/check";
    }

    public static String getIviFavCompCheckUrl() {
        return PolboxApp.getMwIviRu() + "favourite/compilation/check";
    }

    public static String getIviFavAddUrl() {
        return PolboxApp.getMwIviRu() + "favourite/add";
    }

    public static String getIviFavCompAddUrl() {
        return PolboxApp.getMwIviRu() + "favourite/compilation/add";
    }

    public static String getIviFavRemoveUrl() {
        return PolboxApp.getMwIviRu() + "favourite/remove";
    }

    public static String getIviFavCompRemoveUrl() {
        return PolboxApp.getMwIviRu() + "favourite/compilation/remove";
    }

    /** The ivi JSON-RPC endpoint (IviApiClient). */
    public static String getIviRpcUrl() {
        return PolboxApp.getMwIviRu() + "rpc";
    }

    // ---- Start ----

    public static String getStartLoginUrl() {
        return PolboxApp.getMwStartFm() + "login";
    }

    /** The Start genre list. */
    public static String getStartGenresUrl() {
        return PolboxApp.getMwStartFm() + "genres";
    }

    public static String getStartGenreUrl(int genreId) {
        return PolboxApp.getMwStartFm() + "genres/" + genreId;
    }

    public static String getStartItemsUrl() {
        return PolboxApp.getMwStartFm() + "items";
    }

    public static String getStartMainUrl() {
        return PolboxApp.getMwStartFm() + "main";
    }

    public static String getStartFilmsUrl() {
        return PolboxApp.getMwStartFm() + "films";
    }

    public static String getStartSerialsUrl() {
        return PolboxApp.getMwStartFm() + "serials";
    }

    public static String getStartSearchUrl() {
        return PolboxApp.getMwStartFm() + "search";
    }

    /** The Start favourites of a profile: GET lists, POST adds, DELETE removes. */
    public static String getStartFavoritesUrl(String profileId) {
        return PolboxApp.getMwStartFm() + "profiles/" + profileId + "/favorites";
    }
}
