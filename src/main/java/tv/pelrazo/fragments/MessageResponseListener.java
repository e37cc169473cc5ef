/*
 * Receives the full message fetched by MessageInfoFragment. When AppUtils.handleError finds no
 * error, it stores the body on the shared message and shows it in the body view.
 */
package tv.pelrazo.fragments;

import tv.pelrazo.adapters2.AppUtils;
import tv.pelrazo.entities.PromotionMessageEntity;
import tv.pelrazo.network.KartinaTvRequest;

final class MessageResponseListener extends KartinaTvRequest.ResponseCallback {
    private MessageInfoFragment fragment;

    MessageResponseListener(final MessageInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response, KartinaTvRequest request) {
        final PromotionMessageEntity promotionMessageEntity = (PromotionMessageEntity) response;
        if (!AppUtils.handleError(fragment, promotionMessageEntity.getError(), request, null)) {
            // The model is updated first, then the view reads the text back from it.
            fragment.message.setBody(promotionMessageEntity.getMessage().getBody());
            fragment.body.setText(fragment.message.getBody());
        }
    }
}
