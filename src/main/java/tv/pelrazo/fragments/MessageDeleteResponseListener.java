/*
 * On a successful delete response, shows the message-deleted toast and leaves the screen through
 * the activity's back action. Server errors go to AppUtils.handleError without a refresh layout.
 */
package tv.pelrazo.fragments;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.adapters2.AppUtils;
import tv.pelrazo.entities.MessageVod;
import tv.pelrazo.network.KartinaTvRequest;

final class MessageDeleteResponseListener extends KartinaTvRequest.ResponseCallback {
    private MessageInfoFragment fragment;

    MessageDeleteResponseListener(final MessageInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response, KartinaTvRequest request) {
        final MessageVod messageVod = (MessageVod) response;
        if (!AppUtils.handleError(fragment, messageVod.getError(), request, null)) {
            PolboxApp.showToast(fragment.getString(R.string.message_deleted));
            fragment.getActivity().onBackPressed();
        }
    }
}
