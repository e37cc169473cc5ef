/*
 * Sets up process-wide services at application start and serves them through static and instance
 * getters. onCreate stores the running instance in a static field, builds the user-agent strings,
 * decides the TV flag and initialises Realm and PRDownloader, so the static getters that read
 * through that instance need onCreate to have run. The rest is created lazily: preferences with
 * seeded defaults, a detached Account copy, the analytics tracker, the Volley queue, and a
 * playback and download chain drawing on one shared cache.
 */
package tv.pelrazo;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.google.android.exoplayer2.offline.DownloadAction;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloaderConstructorHelper;
import com.google.android.exoplayer2.offline.ProgressiveDownloadAction;
import com.google.android.exoplayer2.source.dash.offline.DashDownloadAction;
import com.google.android.exoplayer2.source.hls.offline.HlsDownloadAction;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;

import exo.download.DownloadTracker;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.util.Locale;

import tv.polbox.mobile.R;
import tv.pelrazo.account.PrefsStore;
import tv.pelrazo.adapters2.AppFlags;
import tv.pelrazo.adapters2.DeviceUtils;
import tv.pelrazo.entities.login.Account;
import tv.pelrazo.entities.login.Settings;

public class PolboxApp extends MultiDexApplication {

    /**
     * Set in onCreate; helpers such as getSharedPrefs and showToast dereference it without a
     * check, while isTablet and isPortrait return false while it is null.
     */
    private static PolboxApp instance;

    private static SharedPreferences sharedPrefs;

    /**
     * Detached copy cached by getAccount or replaced by setAccount; while it is null, the next
     * getAccount queries Realm again.
     */
    private static Account account;

    private static boolean tvMode;

    /**
     * This and the next two strings are read from resources on first use and cached; an empty
     * result is read again on every call.
     */
    private static String mwDefault;

    private static String mwIviRu;

    private static String mwStartFm;

    public static String userAgent;

    /**
     * Built with ExoPlayer's Util.getUserAgent and used for every HTTP data source this class
     * creates; the public userAgent comes from DeviceUtils instead.
     */
    private String dataUserAgent;

    private File storageDir;

    private Cache downloadCache;

    private DownloadManager downloadManager;

    private DownloadTracker downloadTracker;

    private RequestQueue requestQueue;

    /**
     * One shared set passed to both the DownloadManager and the DownloadTracker, so both can read
     * DASH, HLS and progressive actions.
     */
    private static final DownloadAction.Deserializer[] downloadDeserializers =
            new DownloadAction.Deserializer[] {
                    DashDownloadAction.DESERIALIZER,
                    HlsDownloadAction.DESERIALIZER,
                    ProgressiveDownloadAction.DESERIALIZER
            };

    private Tracker tracker;

    public static void setAccount(Account account) {
        PolboxApp.account = account;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        dataUserAgent = Util.getUserAgent(this, "ExamplePlayer (firetv)");
        userAgent = DeviceUtils.buildUserAgent(this, "ExamplePlayer (firetv)");

        instance = this;

        // TV mode holds on a device flagged as TV and also on any device not flagged as mobile.
        tvMode = AppFlags.tvDevice || !AppFlags.mobileDevice;

        MultiDex.install(this);

        // Realm.init must come before setting the default configuration and before any getAccount
        // call opens the default instance.
        Realm.init(this);

        // Downloads run without a persisted state database, with read and connect timeouts of
        // 30000 ms, that is 30 seconds.
        PRDownloaderConfig downloaderConfig = PRDownloaderConfig.newBuilder()
                .setDatabaseEnabled(false)
                        .setReadTimeout(30000)
                        .setConnectTimeout(30000)
                        .build();

        PRDownloader.initialize(this, downloaderConfig);

        // Database configuration: schema version 6 with its migration
        RealmConfiguration config = new RealmConfiguration.Builder()
                .schemaVersion(6L)
                .migration(new com.heinrichreimersoftware.materialintro.ConnectionHelper.Migration())
                .build();

        Realm.setDefaultConfiguration(config);
    }

    public static PolboxApp getInstance() {
        return instance;
    }

    /**
     * Synchronized so concurrent first calls create one tracker; a failure is logged and leaves
     * the field null, so callers can get null and the next call tries again.
     */
    public final synchronized Tracker getTracker() {
        try {
            if (tracker == null) {
                tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.analytics_id));
                tracker.enableAdvertisingIdCollection(true);
            }
        } catch (Exception e) {
            Log.w("DemoStream", "GA is not available");
        }

        return tracker;
    }

    public static SharedPreferences getSharedPrefs() {
        if (sharedPrefs != null) {
            return sharedPrefs;
        }

        // Defaults are written only for missing keys, so saved values are never overwritten; apply
        // writes to disk in the background, but the in-memory values are visible at once.
        sharedPrefs = instance.getSharedPreferences("DemoStream", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();

        if (!sharedPrefs.contains(instance.getString(R.string.shadow_key))) {
            editor.putBoolean(instance.getString(R.string.shadow_key), true);
        }

        if (!sharedPrefs.contains(instance.getString(R.string.parent_mode_key))) {
            editor.putInt(instance.getString(R.string.parent_mode_key), 1);
        }

        editor.apply();

        return sharedPrefs;
    }

    public static Resources getAppResources() {
        return instance.getResources();
    }

    public static Account getAccount() {
        if (account == null) {
            Realm realm = Realm.getDefaultInstance();
            Account localAccount = realm.where(Account.class).findFirst();
            // copyFromRealm gives an object that stays readable after realm.close(); with no
            // Account row the field stays null and the query reruns on the next call.
            account = localAccount == null ? null : realm.copyFromRealm(localAccount);

            realm.close();
        }

        return account;
    }

    public static Settings getSettings() {
        Account account = getAccount();
        return account != null ? account.getSettings() : null;
    }

    public static boolean isTablet() {
        return instance != null && instance.getResources().getBoolean(R.bool.is_tablet);
    }

    public static boolean isPortrait() {
        return instance != null && instance.getResources().getBoolean(R.bool.is_port);
    }

    public static Locale getLocale () {
        return Locale.getDefault();
    }

    /**
     * Any one of the forced flag, the TV mode from onCreate or the saved tv_ui preference switches
     * to the TV interface.
     */
    public static boolean isTvUi() {
        return AppFlags.forceTvUi || tvMode || PrefsStore.loadBooleanRes(R.string.tv_ui_key);
    }

    public static void showSnackbar(Activity activity, String message) {
        // Only an AppCompatActivity gets a snackbar over its content view; any other activity gets
        // a long toast with the same message.
        if (activity instanceof AppCompatActivity) {
            Snackbar snackbar = Snackbar.make(
                    activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
            View view = snackbar.getView();
            view.setBackgroundColor(activity.getResources().getColor(R.color.item_common_selected));

            // The OK action runs an empty handler, so tapping it only dismisses the snackbar.
            snackbar
                    .setAction(instance.getString(R.string.ok), PolboxApp::onSnackbarAction)
                    .show();
        } else {
            showToast(message);
        }
    }

    public static void showToast(int stringId) {
        Toast.makeText(instance, instance.getResources().getString(stringId), Toast.LENGTH_LONG).show();
    }

    public static void showToast(String message) {
        Toast.makeText(instance, message, Toast.LENGTH_LONG).show();
    }

    public static String getMwDefault() {
        // TextUtils.isEmpty is true for null and for an empty string, so both trigger a resource
        // read.
        if (TextUtils.isEmpty(mwDefault)) {
            mwDefault = instance.getString(R.string.mw_default);
        }

        return mwDefault;
    }

    public static String getMwIviRu() {
        if (TextUtils.isEmpty(mwIviRu)) {
            mwIviRu = instance.getString(R.string.mw_ivi_ru);
        }

        return mwIviRu;
    }

    public static String getMwStartFm() {
        if (TextUtils.isEmpty(mwStartFm)) {
            mwStartFm = instance.getString(R.string.mw_start_fm);
        }

        return mwStartFm;
    }

    private static void onSnackbarAction(View view) {
        // do nothing
    }

    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

    public final <T> void addRequest(Request<T> request) {
        // Every request gets the same tag, so cancelAllRequests stops all of them with one call.
        addTaggedRequest(request);
    }

    public final <T> void addTaggedRequest(Request<T> request) {
        request.setTag("DemoStream");
        getRequestQueue().add(request);
    }

    public final void cancelAllRequests() {
        if (requestQueue != null) {
            requestQueue.cancelAll("DemoStream");
        }
    }

    /**
     * Reads go to the download cache first and, on a miss, to a DefaultDataSourceFactory whose
     * HTTP requests use dataUserAgent; FileDataSourceFactory reads data held in the cache.
     */
    public final DataSource.Factory createDataSourceFactory(TransferListener<? super DataSource> listener) {
        DefaultDataSourceFactory upstreamFactory =
                new DefaultDataSourceFactory(this, listener, createHttpDataSourceFactory(listener));

        Cache cache = getDownloadCache();

        return new CacheDataSourceFactory(cache, upstreamFactory, new FileDataSourceFactory(), null, 2, null);
    }

    private HttpDataSource.Factory createHttpDataSourceFactory(TransferListener<? super DataSource> listener) {
        return new DefaultHttpDataSourceFactory(dataUserAgent, listener);
    }

    public final DownloadTracker getDownloadTracker() {
        initDownloads();
        return downloadTracker;
    }

    /**
     * Synchronized and guarded by the null check, so the manager and tracker are built once; the
     * manager keeps its actions in the actions file and the tracker in tracked_actions, both under
     * the storage directory.
     */
    private synchronized void initDownloads() {
        if (downloadManager == null) {
            DownloaderConstructorHelper downloaderConstructorHelper =
                    new DownloaderConstructorHelper(getDownloadCache(),
                            createHttpDataSourceFactory(null));

            downloadManager = new DownloadManager(downloaderConstructorHelper,
                    2,
                    5,
                    new File(getStorageDir(), "actions"),
                    downloadDeserializers);

            downloadTracker = new DownloadTracker(this,
                    createDataSourceFactory(null),
                    new File(getStorageDir(), "tracked_actions"),
                    downloadDeserializers);

            // Registering the tracker as a listener lets it follow the manager's download state
            // changes.
            downloadManager.addListener(downloadTracker);
        }
    }

    /**
     * Synchronized so playback and downloads share one SimpleCache over the downloads directory;
     * NoOpCacheEvictor never removes content on its own.
     */
    private synchronized Cache getDownloadCache() {
        if (downloadCache == null) {
            File downloadContentDirectory = new File(getStorageDir(), "downloads");
            downloadCache = new SimpleCache(downloadContentDirectory, new NoOpCacheEvictor());
        }
        return downloadCache;
    }

    /**
     * Prefers the external app files directory and falls back to internal storage when that is
     * unavailable; the first result is kept for the life of the process.
     */
    private File getStorageDir() {
        if (storageDir == null) {
            storageDir = getExternalFilesDir(null);
            if (storageDir == null) {
                storageDir = getFilesDir();
            }
        }
        return storageDir;
    }
}
