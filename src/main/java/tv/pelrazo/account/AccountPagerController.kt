/*
 * Picks which page of the account ViewPager to show as soon as the controller is built, using two
 * stored flags and the saved login and pass; if neither flag is set and both values are present,
 * it sends a login request instead. The entrance buttons and the existing-account inputs are wired
 * by separate calls, and initExistingAccountViews must run before loginWithParams or the input
 * accessors, because it assigns the lateinit inputs and the switcher. During a request the
 * switcher is advanced from the view with id existing_acc_login, and advanced again when it shows
 * the view with id progress. The companion exposes members to Java listeners and holds the flag
 * and navigation helpers.
 */
package tv.pelrazo.account

import android.content.Context
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.viewpager.widget.ViewPager
import com.google.android.material.textfield.TextInputEditText
import com.heinrichreimersoftware.materialintro.ConnectionHelper
import androidx.fragment.app.FragmentActivity
import android.content.Intent
import tv.polbox.mobile.R
import tv.pelrazo.PolboxApp
import tv.pelrazo.activity.AccountActivity
import tv.pelrazo.activity.MainActivity
import tv.pelrazo.entities.login.Account
import tv.pelrazo.network.KartinaTvRequest
import tv.pelrazo.adapters2.AppUtils
import tv.pelrazo.tv.activity.MainTVActivity

class AccountPagerController(internal val accountActivity: AccountActivity, internal val mPager: ViewPager) {
    internal lateinit var userNameInput: TextInputEditText
    internal lateinit var passwordInput: TextInputEditText
    private var switcher: ViewSwitcher? = null

    init
    {
        val pref = PolboxApp.getSharedPrefs()
        // The logout flag is checked before the entrance flag, so it wins when both are set; each
        // page-choosing branch then clears them, so they only affect the next construction.
        if (pref!!.getBoolean(accountActivity.getString(R.string.logout_key), false))
        {
            // Page index 1 with the back button hidden; the other branches use index 2 with it
            // shown.
            mPager.setCurrentItem(1, true)
            accountActivity.setBackButtonVisible(false)
            AccountNavigator.clearLogoutFlags()

        }
        else if (pref.getBoolean(accountActivity.getString(R.string.entrance_key), false))
        {
            mPager.setCurrentItem(2, true)
            accountActivity.setBackButtonVisible(true)
            AccountNavigator.clearLogoutFlags()
        }
        else {
            val login = pref.getString("login", "")
            val pass = pref.getString("pass", "")
            // Both values must be non-blank, so a stored login with an empty pass still lands on
            // page 2.
            val hasLogin = !login.isNullOrBlank() && !pass.isNullOrBlank()
            if (!hasLogin) {
                mPager.setCurrentItem(2, true)
                accountActivity.setBackButtonVisible(true)
                AccountNavigator.clearLogoutFlags()
            } else {
                // Flags are not cleared on this path; the outcome is left to LoginResponseListener
                // and LoginErrorListener, which receive this controller.
                PolboxApp.getInstance().addRequest(
                    KartinaTvRequest(
                        ConnectionHelper.getLoginUrl(),
                        Account::class.java,
                        Account.getLoginParams(true),
                        LoginResponseListener(this),
                        LoginErrorListener(this)
                    )
                )
            }
        }
    }
    fun setupEntranceButtons() {
        val questionView = accountActivity.findViewById<TextView>(R.id.question)
        // The question string is formatted with an empty string as its only argument.
        val question = accountActivity.getString(R.string.entrance_question,
                "")
        questionView.text = question
        accountActivity.findViewById<View>(R.id.positive_fab).setOnClickListener(ShowLoginTabListener(this))
        accountActivity.findViewById<View>(R.id.negative_fab).setOnClickListener(OpenSubsListener(this))
    }

    fun initExistingAccountViews() {
        val postfix = accountActivity.findViewById<TextView>(R.id.postfix)
        postfix.visibility = View.GONE
        userNameInput = accountActivity.findViewById(R.id.existing_acc_username_text)
        passwordInput = accountActivity.findViewById(R.id.existing_acc_pass_text)
        // The masking is set after the numeric input type, which carries no password variation, so
        // the digits are still hidden.
        passwordInput.inputType = InputType.TYPE_CLASS_NUMBER
        passwordInput.transformationMethod = PasswordTransformationMethod.getInstance()
        val in_anim = AnimationUtils.loadAnimation(accountActivity, android.R.anim.fade_in)
        val out_anim = AnimationUtils.loadAnimation(accountActivity, android.R.anim.fade_out)
        switcher = accountActivity.findViewById(R.id.switcher)
        switcher?.inAnimation = in_anim
        switcher?.outAnimation = out_anim
        // Only the child showing at this moment gets the click listener.
        switcher?.currentView?.setOnClickListener(LoginClickListener(this))
        // Prefill needs both keys present; getString falls back to an empty string.
        if (PolboxApp.getSharedPrefs()!!.contains("login") &&
                PolboxApp.getSharedPrefs()!!.contains("pass")) {
            userNameInput.setText(PolboxApp.getSharedPrefs()!!.getString("login", ""))
            passwordInput.setText(PolboxApp.getSharedPrefs()!!.getString("pass", ""))
        }
    }

    fun loginWithParams(params: Map<String, String>) {
        // A missing key passes null to setText, which leaves the field empty.
        userNameInput.setText(params["login"])
        passwordInput.setText(params["pass"])
        Account.clearSession()
        // Advancing only from the login view means a repeated call does not move the switcher past
        // it.
        if (switcher?.currentView?.id == R.id.existing_acc_login) switcher?.showNext()
        PolboxApp.getInstance().addRequest(
            KartinaTvRequest(
                ConnectionHelper.getLoginUrl(),
                Account::class.java, params, LoginParamsResponseListener(
                    this,
                    params
                ), LoginParamsErrorListener(this)
            )
        )
    }

    internal fun hideKeyboard(text: EditText?) {
        val inputManager = accountActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(text?.windowToken, 0)
    }

    // Switches away from the progress view if it is the one showing.
    internal fun showNextIfProgress() {
        if (switcher?.currentView?.id == R.id.progress) switcher?.showNext()
    }


    companion object AccountNavigator {
        // Accessors for the Java listeners of this package.
        @JvmStatic fun getAccountActivity(c: AccountPagerController) = c.accountActivity
        @JvmStatic fun getPager(c: AccountPagerController) = c.mPager
        @JvmStatic fun getUserNameInput(c: AccountPagerController) = c.userNameInput
        @JvmStatic fun getPasswordInput(c: AccountPagerController) = c.passwordInput
        @JvmStatic fun hideKeyboard(c: AccountPagerController, text: EditText?) = c.hideKeyboard(text)
        @JvmStatic fun showNextIfProgress(c: AccountPagerController) = c.showNextIfProgress()

        fun openMainScreen(activity: FragmentActivity) {
            PrefsStore.saveBoolean("askParentCode", true)
            AppUtils.trackEvent(AppUtils.Screen.ACCOUNT, AppUtils.AnalyticsEvent.LOGGED)
            // The activity is finished before the next one starts, so it leaves the back stack;
            // the TV or phone main screen is chosen by PolboxApp.isTvUi().
            activity.finish()
            activity.startActivity(
                Intent(
                    activity,
                    if (PolboxApp.isTvUi()) MainTVActivity::class.java else MainActivity::class.java
                )
            )
        }

        fun clearLogoutFlags() {
            val editor = PolboxApp.getSharedPrefs()!!.edit()
            editor.putBoolean(PolboxApp.getInstance().getString(R.string.logout_key), false)
            editor.putBoolean(PolboxApp.getInstance().getString(R.string.entrance_key), false)
            editor.remove("new_login")
            editor.remove(PolboxApp.getInstance().getString(R.string.force_archive_key))
            // apply() writes asynchronously, so an immediate read from the same SharedPreferences
            // sees the new values, but the disk write may finish later.
            editor.apply()
        }

    }

}
