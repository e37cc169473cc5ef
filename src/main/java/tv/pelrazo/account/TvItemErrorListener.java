/*
 * Error listener for the fragment channel list request: it forwards the failure, with the
 * fragment's host activity, the refresh layout and the progress bar, to the shared handler, so
 * that handler also receives the loading widgets.
 */
package tv.pelrazo.account;

import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import tv.pelrazo.adapters2.AppUtils;

final class TvItemErrorListener implements Response.ErrorListener {

    private Fragment fragment;
    private SwipeRefreshLayout refreshLayout;
    private ProgressBar progressBar;

    TvItemErrorListener(Fragment fragment, SwipeRefreshLayout refreshLayout, ProgressBar progressBar) {
        this.fragment = fragment;
        this.refreshLayout = refreshLayout;
        this.progressBar = progressBar;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppUtils.handleActivityError(fragment.getActivity(), error, refreshLayout, progressBar);
    }

}
