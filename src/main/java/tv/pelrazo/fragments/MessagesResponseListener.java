/*
 * Receives the message list answer and refills MessagesFragment's shared list from it.
 */
package tv.pelrazo.fragments;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.adapters2.AppUtils;
import tv.pelrazo.entities.MessagesEntity;
import tv.pelrazo.network.KartinaTvRequest;

/**
 * Replaces the shown messages with the server's list; an empty list only shows a toast.
 */
final class MessagesResponseListener extends KartinaTvRequest.ResponseCallback<MessagesEntity> {
    private MessagesFragment fragment;

    MessagesResponseListener(final MessagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(MessagesEntity response, KartinaTvRequest request) {
        // When AppUtils.handleError returns true, the answer is dropped here and the rows already
        // shown stay as they were.
        if (AppUtils.handleError(fragment, response.getError(), request, null, fragment.progressBar)) return;
        fragment.messages.clear();
        // A null message list counts as empty: the old rows are still cleared, the adapter is
        // told, and the no-messages toast shows.
        if (response.getMessages() != null) {
            fragment.messages.addAll(response.getMessages());
        }
        fragment.adapter.notifyDataSetChanged();
        if (fragment.messages.isEmpty()) {
            PolboxApp.showToast(fragment.getString(R.string.no_messages));
        }
    }
}
