/*
 * Drives the account screen through its login paths on a fresh install: saved credentials the
 * server accepts, saved ones it refuses, and a password typed into the form, first wrong and then
 * right. Each check reads what the screens show or what AppHost records as started.
 */
package tv.pelrazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;

import tv.pelrazo.AppHost;
import tv.pelrazo.AppTestBase;
import tv.pelrazo.PhoneScreens;
import tv.pelrazo.PolboxApp;
import tv.polbox.mobile.R;

public class AccountActivityTest extends AppTestBase {

    @Before
    public void freshInstall() {
        PhoneScreens.freshInstall();
    }

    /** Saved credentials log in on start and open the main screen with the server's groups. */
    @Test
    public void savedCredentialsLogInToMainScreen() {
        saveCredentials();

        Activity activity = launchFollowing(AccountActivity.class);

        assertEquals(MainActivity.class, activity.getClass());
        assertTrue(screen(activity).toString(), screen(activity).contains("General"));
    }

    /** Saved credentials the server refuses open the login form with the error. */
    @Test
    public void refusedSavedCredentialsOpenTheForm() {
        // Onboarding is marked done and the test login is stored with password 9999, which the
        // test server refuses.
        PolboxApp.getSharedPrefs().edit().putBoolean("completed_onboarding", true)
                .putString("login", LOGIN).putString("pass", "9999").commit();
        Activity account = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class));

        // No next screen is recorded, so the refused login keeps the user on the form.
        assertEquals(null, AppHost.nextStarted());
        assertTrue(account.findViewById(R.id.existing_acc_username_text).isShown());
        // The third entry of the errors array is the text expected for a refused login.
        String wrong = account.getResources().getStringArray(R.array.errors)[2];
        assertTrue(screen(account).toString(), screen(account).contains(wrong));
    }

    /** A wrong password typed into the form shows the server's error; the right one opens the main screen. */
    @Test
    public void manualLoginThroughForm() {
        // No credentials are saved, so nothing logs in on start and the form waits for input.
        PolboxApp.getSharedPrefs().edit().putBoolean("completed_onboarding", true).commit();
        Activity account = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class));
        EditText user = account.findViewById(R.id.existing_acc_username_text);
        EditText pass = account.findViewById(R.id.existing_acc_pass_text);

        user.setText(LOGIN);
        pass.setText("9999");
        account.findViewById(R.id.existing_acc_login).performClick();
        AppHost.settle(5000);
        String wrong = account.getResources().getStringArray(R.array.errors)[2];
        assertTrue(screen(account).toString(), screen(account).contains(wrong));
        // After the refusal, the password field is emptied and the login button stays on screen
        // for another try.
        assertEquals("", pass.getText().toString());
        assertTrue(account.findViewById(R.id.existing_acc_login).isShown());

        pass.setText(PASSWORD);
        account.findViewById(R.id.existing_acc_login).performClick();
        AppHost.settle(5000);
        // AppHost records the started intent instead of opening it; the test launches it itself so
        // it can read the main screen.
        Intent next = AppHost.nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PASSWORD, PolboxApp.getSharedPrefs().getString("pass", ""));
        Activity main = AppHost.launch(next);
        assertTrue(screen(main).toString(), screen(main).contains("Films"));
    }
}
