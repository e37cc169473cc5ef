package tv.pelrazo.tv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.GuidedStepSupportFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import tv.pelrazo.AppHost;
import tv.pelrazo.AppTestBase;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.tv.activity.AccountTVActivity;
import tv.pelrazo.tv.activity.MainTVActivity;
import tv.polbox.mobile.R;

/** A TV-sized landscape screen. */
@Config(qualifiers = "w960dp-h540dp-land")
public class LoginFragmentTest extends AppTestBase {

    /** Opens the TV login with the TV UI on and onboarding done, and no saved account. */
    static FragmentActivity openTvLogin() {
        PolboxApp.getSharedPrefs().edit().putBoolean(PolboxApp.getInstance().getString(R.string.tv_ui_key), true)
                .putBoolean("completed_onboarding", true).commit();
        return (FragmentActivity) AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), AccountTVActivity.class));
    }

    /**
     * A wrong password goes through the loading step back to the login step; the right one
     * logs in and opens the TV home.
     */
    @Test
    public void loginStepsOpenTvHome() {
        FragmentActivity login = openTvLogin();
        assertTrue(currentStep(login) instanceof LoginFragment);

        enter(login, LOGIN, "9999");
        assertTrue(currentStep(login) instanceof LoginFragment);

        enter(login, LOGIN, PASSWORD);
        assertTrue(login.isFinishing());
        Activity home = AppHost.launch(AppHost.nextStarted());
        assertEquals(MainTVActivity.class, home.getClass());
        assertEquals(LOGIN, PolboxApp.getSharedPrefs().getString("login", ""));
    }

    private static GuidedStepSupportFragment currentStep(FragmentActivity activity) {
        return GuidedStepSupportFragment.getCurrentGuidedStepSupportFragment(activity.getSupportFragmentManager());
    }

    /** Types the login and the password into the two fields of the login step and presses Enter. */
    private static void enter(FragmentActivity activity, String login, String pass) {
        LoginFragment step = (LoginFragment) currentStep(activity);
        ((EditText) step.getActionItemView(0).findViewById(R.id.guidedactions_item_description)).setText(login);
        ((EditText) step.getActionItemView(1).findViewById(R.id.guidedactions_item_description)).setText(pass);
        step.getButtonActionItemView(step.findButtonActionPositionById(-4)).performClick();
        AppHost.settle(10000);
    }
}
