/*
 * Hosts the phone account flow as a three-page pager whose pages come from an inner adapter and
 * are wired up by an AccountPagerController. On TV UI it hands off to the TV variant instead. A
 * user with no stored login who has not finished onboarding is first sent to onboarding, and
 * cancelling it closes this screen. Back steps the pager one page left, and an email trial result
 * jumps to page 2 and logs in through the controller.
 */
package tv.pelrazo.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import tv.polbox.mobile.R
import tv.pelrazo.PolboxApp
import tv.pelrazo.account.AccountPagerController
import tv.pelrazo.account.PrefsStore
import tv.pelrazo.tv.activity.AccountTVActivity
import tv.pelrazo.view.NonSwipablePager

class AccountActivity : BaseActivity() {
    private lateinit var entranceController: AccountPagerController

    private val pageChangeListener = AccountPageChangeListener(this)

    /**
     * Resolved with findViewById on each access, so it is usable only after setContentView in
     * onCreate.
     */
    private val pager: NonSwipablePager get() = findViewById(R.id.pager)

    private val backButton: View get() = findViewById(R.id.back_button)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The early return skips all phone layout setup, so entranceController stays unassigned on
        // TV UI.
        if (PolboxApp.isTvUi()) {
            finish()
            startActivity(Intent(this, AccountTVActivity::class.java))
            return
        }

        val sharedPrefs = PolboxApp.getSharedPrefs()
        val login = sharedPrefs.getString("login", "")
        // Onboarding starts only when no login is stored and completed_onboarding is unset. Setup
        // below continues either way, and the result is handled in onActivityResult.
        if (login.isNullOrEmpty() &&
            !sharedPrefs.getBoolean("completed_onboarding", false)
        ) {
            startActivityForResult(
                Intent(this, OnboardingActivity::class.java),
                REQ_ONBOARDING
            )
        }

        setContentView(R.layout.account_layout)

        pager.adapter = AccountPagerAdapter()

        backButton.setOnClickListener(AccountPageClickListener(this))
        entranceController = AccountPagerController(this, pager)
    }

    override fun onResume() {
        super.onResume()
        pager.addOnPageChangeListener(pageChangeListener)
    }

    override fun onPause() {
        super.onPause()
        pager.removeOnPageChangeListener(pageChangeListener)
    }

    fun setBackButtonVisible(visible: Boolean) {
        backButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onBackPressed() {
        // Page 1 is the account choice page: leaving from it clears the logout flags, then
        // finishes normally. From page 2, back returns to page 1 instead of closing.
        if (pager.currentItem == 1) {
            AccountPagerController.clearLogoutFlags()
            super.onBackPressed()
        } else {
            pager.currentItem = pager.currentItem - 1
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Requires both RESULT_OK and non-null data. The info extra is cast to a map of strings
        // and passed to the controller after the pager moves to page 2.
        if (requestCode == REQ_EMAIL_TRIAL && resultCode == Activity.RESULT_OK && data != null) {
            pager.currentItem = 2
            PolboxApp.showToast(getString(R.string.trial_message))
            entranceController.loginWithParams(data.getSerializableExtra("info") as Map<String, String>)
        } else if (requestCode == REQ_ONBOARDING) {
            // Any non-OK onboarding result finishes this activity; only success stores the flag
            // that skips onboarding next time.
            if (resultCode == Activity.RESULT_OK) {
                PrefsStore.saveBoolean("completed_onboarding", true)
            } else {
                finish()
            }
        }
    }

    inner class AccountPagerAdapter : PagerAdapter() {
        private val accountActivity = this@AccountActivity

        override fun instantiateItem(collection: ViewGroup, position: Int): Any {
            val inflater = LayoutInflater.from(accountActivity)
            // Page 0 is a plain layout, page 1 the account choice page and page 2 the
            // existing-account page, each attached to the collection before being returned.
            val layout = when (position) {
                0 -> {
                    (inflater.inflate(R.layout.page_dumb, collection, false) as ViewGroup).also {
                        collection.addView(it)
                    }
                }
                1 -> {
                    (inflater.inflate(R.layout.page_choose_acc, collection, false) as ViewGroup).also {
                        collection.addView(it)
                        // Called after addView, so the page is already in the pager's hierarchy
                        // when the controller sets up its buttons.
                        entranceController.setupEntranceButtons()
                    }
                }
                2 -> {
                    (inflater.inflate(
                        R.layout.page_account_layout,
                        collection,
                        false
                    ) as ViewGroup).also {
                        collection.addView(it)
                        entranceController.initExistingAccountViews()
                    }
                }
                else -> {
                    // Placeholder page, not attached to the pager
                    inflater.inflate(R.layout.page_dumb, collection, false) as ViewGroup
                }
            }
            return layout
        }

        override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
            collection.removeView(view as View)
        }

        override fun getCount(): Int {
            return 3
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // instantiateItem returns the page view itself as the key, so an identity check
            // matches each page to its view.
            return view === `object`
        }

    }

    companion object {
        const val REQ_EMAIL_TRIAL = 102
        const val REQ_ONBOARDING = 103
    }
}
