/*
 * Handles the OK button of the message delete dialog by sending a delete command for the
 * fragment's message to the messages endpoint through the app-wide request queue.
 */
package tv.pelrazo.fragments;

import android.content.DialogInterface;

import java.util.HashMap;
import java.util.Map;

import tv.pelrazo.PolboxApp;
import tv.pelrazo.entities.MessageVod;
import tv.pelrazo.network.KartinaTvRequest;
import com.heinrichreimersoftware.materialintro.ConnectionHelper;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    private MessageInfoFragment fragment;

    DeleteConfirmListener(final MessageInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The request carries cmd=del and the message id. Success goes to
        // MessageDeleteResponseListener and failure to MessageDeleteErrorListener.
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "del");
        params.put("id", String.valueOf(fragment.message.getId()));
        KartinaTvRequest<MessageVod> request = new KartinaTvRequest<>(ConnectionHelper.getMessagesUrl(),
                MessageVod.class, params,
                new MessageDeleteResponseListener(fragment), new MessageDeleteErrorListener(fragment));
        PolboxApp.getInstance().addRequest(request);
    }
}
