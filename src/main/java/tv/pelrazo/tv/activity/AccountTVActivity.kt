/*
 * Decides the first screen of the TV account flow and handles the results of screens it starts. On
 * fresh creation it reads stored credentials and flags from shared preferences and may launch
 * onboarding. It then roots either a login step or a loading step in the content view. The
 * onboarding result later marks onboarding as done, so that check is not repeated.
 */
package tv.pelrazo.tv.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.leanback.app.GuidedStepSupportFragment
import tv.polbox.mobile.R
import tv.pelrazo.PolboxApp
import tv.pelrazo.activity.BaseFragmentActivity
import tv.pelrazo.activity.AccountActivity
import tv.pelrazo.account.AccountPagerController
import tv.pelrazo.account.PrefsStore
import tv.pelrazo.account.RealmStore
import tv.pelrazo.tv.fragment.LoadingStepFragment
import tv.pelrazo.tv.fragment.LoginFragment

class AccountTVActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only on first creation; after a recreation the restored fragments stay in place and
        // only the Realm store is opened.
        if (savedInstanceState == null) {
            val sp = PolboxApp.getSharedPrefs()
            val login = sp.getString("login", "")
            val password = sp.getString("pass", "")
            if (login.isNullOrBlank() && !sp.getBoolean("completed_onboarding", false)) {
                startActivity(Intent(this, OnboardingTVActivity::class.java))
            }
            // A missing login or password, or a set logout or entrance flag, sends the user to the
            // login step, and the early return skips RealmStore.open().
            if (login.isNullOrBlank() || password.isNullOrBlank()
                || sp.getBoolean(resources.getString(R.string.logout_key), false)
                || sp.getBoolean(resources.getString(R.string.entrance_key), false)
            ) {
                AccountPagerController.clearLogoutFlags()
                GuidedStepSupportFragment.addAsRoot(this, LoginFragment(), android.R.id.content)
                return
            } else {
                GuidedStepSupportFragment.addAsRoot(this, LoadingStepFragment(), android.R.id.content)
            }
        }
        RealmStore.open()
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 102 with OK carries an "info" map whose login and pass values are handed to the
        // login step, but only if it is the current guided step.
        if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK) {
                PolboxApp.showToast(resources.getString(R.string.trial_message))
                val info = data?.getSerializableExtra("info") as Map<*, *>
                val prev = GuidedStepSupportFragment.getCurrentGuidedStepSupportFragment(supportFragmentManager)
                if (prev is LoginFragment) {
                    prev.saveCredentials(info["login"] as String?, info["pass"] as String?)
                }
            }
        } else if (requestCode == AccountActivity.REQ_ONBOARDING) {
            // Saving this flag stops onCreate from launching onboarding again for a user who has
            // no stored login.
            if (resultCode == Activity.RESULT_OK) {
                PrefsStore.saveBoolean("completed_onboarding", true)
            } else {
                // Any result other than OK for the onboarding request closes this screen.
                finish()
            }
        }
    }
}
