/*
 * Marks the stream standard as forced in preferences once the settings change reply carries no
 * error; TvChannelLoader.applyStreamStandard reads this flag and stops sending the change.
 */
package tv.pelrazo.account;

import tv.polbox.mobile.R;
import tv.pelrazo.entities.MessageWrapper;
import tv.pelrazo.network.KartinaTvRequest;

final class StreamStandardListener extends KartinaTvRequest.ResponseCallback {

    @Override
    public void onResponse(Object object, KartinaTvRequest request) {
        MessageWrapper msgWrap = (MessageWrapper) object;
        if (msgWrap.getError() == null) {
            PrefsStore.saveBooleanRes(R.string.stream_standard_forced, true);
        }
    }

}
