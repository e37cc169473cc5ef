/*
 * Handles the channel list reply for ChannelsFragment. After an error check it hands the TVItem to
 * the fragment, saves a TVItemRealm copy through the activity's Realm, and then rebuilds the
 * channel rows.
 */
package tv.pelrazo.tv.fragment

import tv.pelrazo.account.RealmActions
import tv.pelrazo.activity.RealmProvider
import tv.pelrazo.adapters2.AppUtils
import tv.pelrazo.entities.TVItem
import tv.pelrazo.entities.TVItemRealm
import tv.pelrazo.network.KartinaTvRequest
import tv.pelrazo.network.KartinaTvRequest.ResponseCallback

class TvItemResponseHandler constructor(private val fragment: ChannelsFragment) : ResponseCallback<Any>() {

    override fun onResponse(response: Any, kartinaRequest: KartinaTvRequest<*>) {
        val tvItem = response as TVItem
        if (AppUtils.handleError(fragment, tvItem.error, kartinaRequest)) return


        // Must be set before reloadGroups, which builds the rows from this field.
        this.fragment.tvItem = tvItem
        this.fragment.handleTvItem(tvItem)

        // The activity must be a RealmProvider, or the cast throws.
        RealmActions.Transactions.saveTvItem((fragment.activity as RealmProvider).realm, TVItemRealm(tvItem))
        fragment.reloadGroups()
    }
}
