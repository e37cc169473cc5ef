/*
 * Handles the login reply for LoadingStepFragment. On an error reported by AppUtils.handleError it
 * sends the user back to the login step. Otherwise it stores the account and opens the main
 * screen.
 */
package tv.pelrazo.tv.fragment

import tv.pelrazo.account.AccountPagerController
import tv.pelrazo.account.RealmStore
import tv.pelrazo.activity.RealmProvider
import tv.pelrazo.adapters2.AppUtils
import tv.pelrazo.entities.login.Account
import tv.pelrazo.network.KartinaTvRequest
import tv.pelrazo.network.KartinaTvRequest.ResponseCallback

class LoginResponseHandler constructor(private val fragment: LoadingStepFragment) : ResponseCallback<Any>() {

    override fun onResponse(response: Any, kartinaRequest: KartinaTvRequest<*>) {
        // A reply that is not an Account throws ClassCastException here.
        val account = response as Account
        if (AppUtils.handleError(fragment, account.error, kartinaRequest)) {
            LoadingStepFragment.openLoginStep(fragment)
            return
        }


        // The activity must be a RealmProvider, or the cast throws. Both stores are written before
        // openMainScreen is called.
        RealmStore.saveAccount((fragment.activity as RealmProvider).realm, account)

        Account.saveAccountData(account)
        // Throws if the fragment is no longer attached to an activity.
        AccountPagerController.openMainScreen(fragment.activity!!)
    }
}
