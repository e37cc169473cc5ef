/*
 * Shows a wait screen while it logs in, with one info-only loading row drawn by
 * ProgressActionStylist and a login request sent from onStart. A failed request comes back through
 * LoadingErrorListener, which opens LoginFragment through openLoginStep, and a successful one goes
 * to LoginResponseHandler. LoginFragment.saveCredentials sets the new_login preference before it
 * adds this step, and onStart reads that flag.
 */
package tv.pelrazo.tv.fragment;

import android.os.Bundle;

import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;
import androidx.leanback.widget.GuidedActionsStylist;

import tv.polbox.mobile.R;
import com.heinrichreimersoftware.materialintro.ConnectionHelper;

import java.util.List;
import java.util.Map;

import tv.pelrazo.PolboxApp;
import tv.pelrazo.account.AccountPagerController;
import tv.pelrazo.account.PrefsStore;
import tv.pelrazo.entities.login.Account;
import tv.pelrazo.network.KartinaTvRequest;

public final class LoadingStepFragment extends PlainGuidedStepFragment {
    public LoadingStepFragment() {
    }

    @Override
    public int onProvideTheme() {
        return R.style.AppTheme_Account_TV_NoSelector;
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        return new GuidanceStylist.Guidance(this.getString(R.string.app_name), this.getString(R.string.wizard_example_just_a_second), "", null);
    }

    @Override
    public GuidedActionsStylist onCreateActionsStylist() {
        return new ProgressActionStylist();
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        // infoOnly makes the row display-only, so there is nothing to select while waiting.
        GuidedAction action = new GuidedAction.Builder(this.getActivity()).title(R.string.loading).infoOnly(true).build();
        actions.add(action);
    }

    @Override
    public void onStart() {
        super.onStart();
        // True after a fresh entry in LoginFragment, in which case the old session and logout
        // flags are cleared before the request goes out.
        boolean newLogin = PrefsStore.loadBoolean("new_login");
        if (newLogin) {
            Account.clearSession();
            AccountPagerController.AccountNavigator.clearLogoutFlags();
        }

        // A fresh login does not reuse the stored session
        Map<String, String> loginParams = Account.getLoginParams(!newLogin);

        KartinaTvRequest request = new KartinaTvRequest(ConnectionHelper.getLoginUrl(), Account.class, loginParams, new LoginResponseHandler(this), new LoadingErrorListener(this));
        // The request is sent on every onStart, so coming back to this step repeats the login
        // request.
        PolboxApp.getInstance().addRequest(request);

    }

    public static final void openLoginStep(LoadingStepFragment fragment) {
        if (fragment.isAdded()) {
            LoginFragment step = new LoginFragment();
            // The login form gets this step's arguments unchanged, and the transition names go on
            // this view before the add so the shared views animate into the new step.
            step.setArguments(fragment.getArguments());
            LoginFragment.Companion.setTransitionNames(fragment.getView());
            GuidedStepSupportFragment.add(fragment.getFragmentManager(), step);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


}
