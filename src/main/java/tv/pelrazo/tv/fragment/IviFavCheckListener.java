/*
 * Receives the favorite-status check response for the Ivi details screen and sets the favorite
 * control from its result.
 */
package tv.pelrazo.tv.fragment;


import com.android.volley.Response;

import tv.pelrazo.adapters2.AppUtils;
import tv.pelrazo.entities.ivi.IviMessageCheck;

final class IviFavCheckListener<T> implements Response.Listener {

    private IviVodDetailsFragment fragment;

    @Override
    public final void onResponse(Object response) {
        IviMessageCheck messageCheck = (IviMessageCheck) response;
        // Throws at once if Volley delivered a null response, before any field is read.
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(messageCheck, "response");
        // When the shared handler reports an Ivi error, the state falls back to not favorite
        // instead of using the result field.
        if (AppUtils.handleIviError(fragment, messageCheck.getError())) {
            fragment.setFavoriteState(false);
        } else {
            fragment.setFavoriteState(messageCheck.getResult());
        }
    }

    IviFavCheckListener(IviVodDetailsFragment fragment) {
        this.fragment = fragment;
    }
}
