package tv.pelrazo.tv.fragment

import androidx.leanback.widget.ArrayObjectAdapter
import tv.polbox.mobile.R
import tv.pelrazo.PolboxApp
import tv.pelrazo.adapters2.AppUtils
import tv.pelrazo.entities.MessagesEntity
import tv.pelrazo.network.KartinaTvRequest

class MessagesResponseHandler(private val fragment: MessagesFragment) :
    KartinaTvRequest.ResponseCallback<Any>() {


    override fun onResponse(body: Any, request: KartinaTvRequest<*>) {
        val response = body as MessagesEntity?
        fragment.progressBarManager.hide()
        if (!AppUtils.handleError(fragment, response!!.error, request)) {
            // A null or empty list only shows a toast and leaves the adapter untouched.
            if (response.messages == null || response.messages.isEmpty()) {
                PolboxApp.showToast(fragment.getString(R.string.no_messages))
                return
            }
            val adapter = fragment.adapter as ArrayObjectAdapter
            // The list replaces what the adapter held: the fragment keeps its adapter when Back
            // shows it again and this request is sent anew.
            adapter.clear()
            adapter.addAll(0, response.messages)

        }
    }
}
