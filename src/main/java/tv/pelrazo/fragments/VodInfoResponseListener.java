/*
 * Turns a film-info response from VodListFragment.onItemClick into that fragment's details screen,
 * or stops at an error before any activity starts.
 */
package tv.pelrazo.fragments;

import android.content.Intent;
import android.view.View;

import tv.pelrazo.adapters2.AppUtils;
import tv.pelrazo.entities.MovieInfo;
import tv.pelrazo.network.KartinaTvRequest;

/**
 * Opens the details screen of the list's catalogue with the film's info under "movieItem".
 */
final class VodInfoResponseListener extends KartinaTvRequest.ResponseCallback<MovieInfo> {

    private VodListFragment fragment;

    VodInfoResponseListener(final VodListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(MovieInfo response, KartinaTvRequest request) {
        // When handleError reports an error, the method returns early and no details screen opens.
        if (AppUtils.handleError(fragment, response.getError(), request, fragment.swipeRefresh, fragment.progressBar)) return;
        fragment.progressBar.setVisibility(View.GONE);
        // getDetailsClass is overridable and gives DetailsActivity by default.
        Intent intent = new Intent(fragment.getActivity(), fragment.getDetailsClass());
        intent.putExtra("movieItem", response);
        fragment.startActivity(intent);
    }
}
