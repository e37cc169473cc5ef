/*
 * Collects a numeric login and password in a leanback guided step and hands them on to
 * LoadingStepFragment. Two editable rows (ids 1 and 2) are prefilled from Account.getLoginAndPass,
 * a third row (id 3) opens the subscription screen, and one button with id ACTION_ID_OK submits.
 * Every edit or cancel enables that button again. A click reads both fields through getLoginInput
 * and getPasswordInput, and saveCredentials stores them, clears the old session keys and adds the
 * loading step. Companion.setTransitionNames is shared with LoadingStepFragment to animate between
 * the two steps.
 */
package tv.pelrazo.tv.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;
import androidx.leanback.widget.GuidedActionEditText;

import com.google.android.gms.common.GoogleApiAvailability;

import java.util.HashMap;
import java.util.List;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.entities.login.Account;
import tv.pelrazo.tv.activity.SubsTVActivity;
import tv.pelrazo.adapters2.AppFlags;

public final class LoginFragment extends PlainGuidedStepFragment {
    /**
     * Holder for setTransitionNames, which both this step and LoadingStepFragment call.
     */
    public static final Companion Companion = new Companion((byte) 0);

    public LoginFragment() {
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String title = this.getString(R.string.pref_title_screen_signin);
        String description = this.getString(R.string.pref_title_login_description);
        return new GuidanceStylist.Guidance(title, description, "", null);
    }

    // Action ids: 1 = login, 2 = password, 3 = no subscription, GuidedAction.ACTION_ID_OK = the
    // enter button.
    @Override
    public long onGuidedActionEditedAndProceed(GuidedAction action) {
        long nextActionId;
        if (action.getId() == 1L) {
            String login = this.getLoginInput();
            String password = this.getPasswordInput();
            // Shows the typed login as the row description, or the enter_login prompt when the
            // login is not digits only.
            action.setDescription(isNonBlankDigits(login) ? login : this.getString(R.string.enter_login));
            // For example, login 123 with nothing in the password field gives loginValid true and
            // passwordValid false, so focus moves on to the next row. With both fields digits
            // only, focus jumps to the action with id ACTION_ID_OK, the enter button.
            boolean loginValid = isNonBlankDigits(login);
            boolean passwordValid = isNonBlankDigits(password);
            // Runs on every edit, valid or not, so the enter button is never left disabled;
            // saveCredentials later checks only that the fields are not empty.
            this.enableEnterAction();
            // ACTION_ID_NEXT: an incomplete form moves focus from login on to the password field.
            nextActionId = loginValid && passwordValid ? GuidedAction.ACTION_ID_OK : GuidedAction.ACTION_ID_NEXT;
        } else if (action.getId() == 2L) {
            String login = this.getLoginInput();
            String password = this.getPasswordInput();
            // Same pattern as the login row, but with the enter_password prompt.
            action.setDescription(isNonBlankDigits(password) ? password : this.getString(R.string.enter_password));
            boolean loginValid = isNonBlankDigits(login);
            boolean passwordValid = isNonBlankDigits(password);
            this.enableEnterAction();
            // ACTION_ID_CURRENT: an incomplete form keeps focus on the password field.
            nextActionId = loginValid && passwordValid ? GuidedAction.ACTION_ID_OK : GuidedAction.ACTION_ID_CURRENT;
        } else {
            nextActionId = GuidedAction.ACTION_ID_CURRENT;
        }
        return nextActionId;
    }

    @Override
    public void onGuidedActionEditCanceled(GuidedAction action) {
        // Cancelling an edit still enables the enter button again, as an edit does.
        super.onGuidedActionEditCanceled(action);
        this.enableEnterAction();
    }

    /**
     * Relies on the ACTION_ID_OK button from onCreateButtonActions. If it is missing, findButtonActionById
     * returns null and setEnabled throws.
     */
    private final void enableEnterAction() {
        GuidedAction action = this.findButtonActionById(GuidedAction.ACTION_ID_OK);
        action.setEnabled(true);
        this.notifyButtonActionChanged(this.findButtonActionPositionById(GuidedAction.ACTION_ID_OK));
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        // Prefill values come from Account.getLoginAndPass under the keys login and pass; a
        // missing or non-digit value leaves the field blank.
        HashMap<String, String> loginAndPass = Account.getLoginAndPass();

        String prefLogin = loginAndPass.get("login");
        String prefPass = loginAndPass.get("pass");

        // InputType.TYPE_CLASS_NUMBER limits the login to the numeric keyboard.
        GuidedAction action = new GuidedAction.Builder(this.getActivity()).id(1).title(this.getString(R.string.pref_title_username)).editDescription(isNonBlankDigits(prefLogin) ? prefLogin : "").descriptionEditable(true).descriptionEditInputType(InputType.TYPE_CLASS_NUMBER).build();
        actions.add(action);
        // Both the edit and the display input type are numeric password, so the password is typed
        // on the number keyboard as a password field.
        action = new GuidedAction.Builder(this.getActivity()).id(2).title(this.getString(R.string.pref_title_password)).editDescription(isNonBlankDigits(prefPass) ? prefPass : "").descriptionEditable(true).descriptionEditInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD).descriptionInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD).build();
        actions.add(action);

        // A plain clickable row; onGuidedActionClicked handles its click by id 3.
        action = new GuidedAction.Builder(this.getActivity()).id(3).title(this.getString(R.string.no_subscription)).build();
        actions.add(action);
    }

    @Override
    public void onCreateButtonActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        // clickAction gives the button the id ACTION_ID_OK that enableEnterAction and
        // onGuidedActionClicked look up.
        GuidedAction action = new GuidedAction.Builder(this.getActivity()).clickAction(GuidedAction.ACTION_ID_OK).title(this.getString(R.string.enter)).build();
        actions.add(action);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        // The enter button: both inputs go to saveCredentials, which makes its own empty checks
        // and shows toasts.
        if (action != null && action.getId() == GuidedAction.ACTION_ID_OK) {
            String login = this.getLoginInput();
            String password = this.getPasswordInput();
            this.saveCredentials(login, password);
            if (!kotlin.text.StringsKt.isBlank(login)) {
                boolean passwordFilled = !kotlin.text.StringsKt.isBlank(password);
            }
        } else {
            if (action != null) {
                if (action.getId() == 3L) {
                    Activity activity = (Activity) this.getActivity();
                    boolean servicesMissing = false;
                    // Play services are checked unless AppFlags.googleDisabled is set; with that
                    // flag the subscription screen opens without the check.
                    if (!AppFlags.googleDisabled) {
                        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
                        int status = availability.isGooglePlayServicesAvailable((Context) activity);
                        // Any status other than ConnectionResult.SUCCESS (0) blocks the
                        // subscription screen. A problem the user can resolve first gets Google's
                        // resolution dialog, with request code 2404.
                        if (status != 0) {
                            if (availability.isUserResolvableError(status)) {
                                availability.getErrorDialog(activity, status, 2404).show();
                            }
                            servicesMissing = true;
                        }
                    }

                    if (servicesMissing) {
                        return;
                    } else {
                        Intent intent = new Intent((Context) this.getActivity(), SubsTVActivity.class);
                        FragmentActivity host = this.getActivity();
                        if (host != null) {
                            // Started from the host activity, so the result with request code 102
                            // goes to the activity's onActivityResult and not to this fragment's.
                            // Nothing opens if the fragment is detached.
                            host.startActivityForResult(intent, 102);
                        }
                    }
                }
            }
        }
    }

    /**
     * Rejects only null or zero-length inputs, with one toast for the first missing field;
     * whitespace-only input passes.
     */
    public final void saveCredentials(String login, String pass) {
        if (TextUtils.isEmpty(login)) {
            PolboxApp.showToast(this.getString(R.string.login_not_empty));
        } else if (TextUtils.isEmpty(pass)) {
            PolboxApp.showToast(this.getString(R.string.pass_not_empty));
        } else {
            SharedPreferences.Editor editor = PolboxApp.getSharedPrefs().edit();
            // Removing sid and sidName and setting new_login make LoadingStepFragment.onStart
            // begin a fresh session instead of reusing the stored one.
            editor.remove("sid");
            editor.remove("sidName");
            editor.putBoolean("new_login", true);
            editor.putString("login", login);
            editor.putString("pass", pass);
            // apply updates the in-memory preferences at once and writes them to disk in the
            // background.
            editor.apply();
            // The transition names are set on this view before the add so the loading step can
            // animate in from it.
            LoginFragment.Companion.setTransitionNames(this.getView());
            GuidedStepSupportFragment.add(this.getFragmentManager(), new LoadingStepFragment());
        }
    }

    /**
     * Starts from the action's stored edit description and uses the live text of row 0's edit
     * field instead when that row is bound and the field is not empty. With 1234 stored and 567
     * typed the result is 567, and if the field is cleared it falls back to 1234. Row 0 is the
     * login row only because onCreateActions adds it first.
     */
    private final String getLoginInput() {
        GuidedAction action = this.findActionById(1);
        String value = action.getEditDescription().toString();
        View itemView = this.getActionItemView(0);
        if (itemView != null) {
            // Prefer the text currently typed into the edit field
            GuidedActionEditText editText = itemView.findViewById(R.id.guidedactions_item_description);
            if (editText != null && !TextUtils.isEmpty(editText.getText())) {
                value = editText.getText().toString();
            }
        }

        return value;
    }

    /**
     * Same lookup for the password, in row 1; both row indexes follow the order of
     * onCreateActions.
     */
    private final String getPasswordInput() {
        GuidedAction action = this.findActionById(2);
        String value = action.getEditDescription().toString();
        View itemView = this.getActionItemView(1);
        if (itemView != null) {
            GuidedActionEditText editText = itemView.findViewById(R.id.guidedactions_item_description);
            if (editText != null && !TextUtils.isEmpty(editText.getText())) {
                value = editText.getText().toString();
            }
        }

        return value;
    }

    /**
     * For example, 1234 passes, while null, whitespace-only and 12a fail, the last one through
     * TextUtils.isDigitsOnly.
     */
    private static boolean isNonBlankDigits(String value) {
        return value != null && !kotlin.text.StringsKt.isBlank(value) && TextUtils.isDigitsOnly(value);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }

        // Gives the guided step views shared transition names for the step-to-step animation
        public static void setTransitionNames(View view) {
            if (!AppFlags.transitionsDisabled && view != null) {
                ViewCompat.setTransitionName(view.findViewById(R.id.action_fragment_root), "action_fragment_root");
                ViewCompat.setTransitionName(view.findViewById(R.id.action_fragment_background), "action_fragment_background");
                ViewCompat.setTransitionName(view.findViewById(R.id.action_fragment), "action_fragment");
                ViewCompat.setTransitionName(view.findViewById(R.id.guidedactions_root), "guidedactions_root");
                ViewCompat.setTransitionName(view.findViewById(R.id.guidedactions_content), "guidedactions_content");
                ViewCompat.setTransitionName(view.findViewById(R.id.guidedactions_list_background), "guidedactions_list_background");
                ViewCompat.setTransitionName(view.findViewById(R.id.guidedactions_root2), "guidedactions_root2");
                ViewCompat.setTransitionName(view.findViewById(R.id.guidedactions_content2), "guidedactions_content2");
                ViewCompat.setTransitionName(view.findViewById(R.id.guidedactions_list_background2), "guidedactions_list_background2");
            }
        }
    }
}
