/*
 * Handles the promotion detail response by filling in the message body and adding the message to
 * the promotion screen's adapter.
 */
package tv.pelrazo.tv.fragment

import androidx.leanback.widget.ArrayObjectAdapter
import tv.pelrazo.adapters2.AppUtils
import tv.pelrazo.entities.PromotionMessage
import tv.pelrazo.entities.PromotionMessageEntity
import tv.pelrazo.network.KartinaTvRequest

class PromotionResponseHandler(private val fragment: PromotionFragment, private val message: PromotionMessage) : KartinaTvRequest.ResponseCallback<Any>() {


    override fun onResponse(body: Any, request: KartinaTvRequest<*>) {
        val response = body as PromotionMessageEntity?
        fragment.progressBarManager.hide()
        // The progress bar is hidden first so it clears on both paths, and when handleError
        // returns true the adapter is left as it is.
        if (!AppUtils.handleError(fragment, response!!.error, request)) {

            message.body = response.message.body
            (fragment.adapter as ArrayObjectAdapter).add(message)
        }
    }

}
