/*
 * Completes an add or remove favorite request on the Ivi details screen; favorite holds the state
 * that was requested.
 */
package tv.pelrazo.tv.fragment;


import com.android.volley.Response;

import tv.pelrazo.adapters2.AppUtils;
import tv.pelrazo.entities.ivi.IviMessage;

final class IviFavToggleListener<T> implements Response.Listener {

    private IviVodDetailsFragment fragment;
    private boolean favorite;

    @Override
    public final void onResponse(Object response) {
        IviMessage message = (IviMessage) response;
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(message, "response");
        // On an Ivi error the control is set to the opposite of the requested state, which undoes
        // the change; otherwise the requested state is confirmed.
        if (AppUtils.handleIviError(fragment, message.getError())) {
            fragment.setFavoriteState(!favorite);
        } else {
            fragment.setFavoriteState(favorite);
        }
    }

    IviFavToggleListener(IviVodDetailsFragment fragment, boolean favorite) {
        this.fragment = fragment;
        this.favorite = favorite;
    }
}
