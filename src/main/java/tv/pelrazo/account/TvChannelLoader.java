/*
 * Queues requests for the TV channel list and for switching the account's stream standard. The two
 * list loaders differ only in their listeners: the fragment variant passes the refresh layout and
 * progress bar to its success and error handlers, while the activity variant reports to the
 * activity alone. Both save the list and invoke the TvItemCallback on success.
 */
package tv.pelrazo.account;

import android.app.Activity;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.heinrichreimersoftware.materialintro.ConnectionHelper;

import java.util.HashMap;
import java.util.Map;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.adapters2.ErrorMessages;
import tv.pelrazo.entities.MessageWrapper;
import tv.pelrazo.entities.TVItem;
import tv.pelrazo.entities.login.Settings;
import tv.pelrazo.network.KartinaTvRequest;

public final class TvChannelLoader {

    public static void loadTvItemsFragment(Fragment fragment, TvItemCallback callback, SwipeRefreshLayout refreshLayout, ProgressBar progressBar) {
        Map<String, String> params = new HashMap<>();
        // Both channel list loaders send icon 7; keep the two in step when changing it.
        params.put("icon", "7");
        KartinaTvRequest request = new KartinaTvRequest<>(
                ConnectionHelper.getChannelListUrl(),
                TVItem.class,
                params,
                new TvItemSuccessListener(fragment, refreshLayout, progressBar, callback),
                new TvItemErrorListener(fragment, refreshLayout, progressBar)
        );
        PolboxApp.getInstance().addRequest(request);
    }

    public static void loadTvItemsActivity(Activity activity, TvItemCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("icon", "7");
        KartinaTvRequest request = new KartinaTvRequest<>(
                ConnectionHelper.getChannelListUrl(),
                TVItem.class,
                params,
                new TvItemActivityListener(activity, callback),
                new ActivityErrorListener(activity)
        );
        PolboxApp.getInstance().addRequest(request);
    }

    public static void applyStreamStandard(Settings settings) {
        // The forced flag, set by StreamStandardListener after a successful change, makes later
        // calls return at once; a failed change leaves it unset, so the next call tries again.
        if (settings == null || PrefsStore.loadBooleanRes(R.string.stream_standard_forced)) {
            return;
        }
        String standardName = settings.getStreamStandard().getValue();
        // The test is a substring match: a value such as http_h264, or one containing udt,
        // triggers a switch to hls_h264, while hls_h264 itself sends nothing.
        if (standardName.contains("http") || standardName.contains("udt")) {
            Map<String, String> params = new HashMap<>();
            params.put("var", "stream_standard");
            params.put("val", "hls_h264");
            params.put("lang", ErrorMessages.getLanguage());
            KartinaTvRequest request = new KartinaTvRequest<>(
                    ConnectionHelper.getSettingsSetUrl(),
                    MessageWrapper.class,
                    params,
                    new StreamStandardListener(),
                    new EmptyErrorListener()
            );
            PolboxApp.getInstance().addRequest(request);
        }
    }

}
