package tv.pelrazo.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragment;
import androidx.preference.TwoStatePreference;

import com.heinrichreimersoftware.materialintro.ConnectionHelper;

import java.util.HashMap;
import java.util.Map;

import tv.pelrazo.PolboxApp;
import tv.pelrazo.activity.AccountActivity;
import tv.pelrazo.adapters2.AppUtils;
import tv.pelrazo.adapters2.ErrorMessages;
import tv.pelrazo.entities.MessageWrapper;
import tv.pelrazo.entities.login.Account;
import tv.pelrazo.network.KartinaTvRequest;
import tv.pelrazo.tv.activity.AccountTVActivity;
import tv.polbox.mobile.R;

/**
 * Binds the settings screens (phone and TV) to the account and to the app's preferences. The
 * switches keep their values in the app's preferences (PrefsStore), which the rest of the app
 * reads.
 */
public final class SettingsPreferences {
    private static final String KEY_ACCOUNT_LOGIN = "account_login";
    private static final String KEY_ACCOUNT_EXPIRES = "account_expires";
    private static final String KEY_PARENT_CODE_CHANGE = "parent_code_change";
    private static final String KEY_STREAM_STANDARD = "stream_standard";

    private SettingsPreferences() {
    }

    /**
     * Asks the server for the account again with the stored session, so the screens show its
     * current subscription and settings. On the stream screen the stream settings are bound
     * again once it has arrived.
     */
    public static void reloadAccount(final Fragment fragment, final boolean streamScreen) {
        PolboxApp.getInstance().addRequest(new KartinaTvRequest<>(ConnectionHelper.getLoginUrl(), Account.class,
                Account.getLoginParams(true), new KartinaTvRequest.ResponseCallback<Account>() {
                    @Override
                    public void onResponse(Account account, KartinaTvRequest request) {
                        if (AppUtils.handleError(fragment, account.getError(), request)) {
                            return;
                        }
                        Account.saveAccountData(account);
                        RealmStore.saveAccount(null, account);
                        if (streamScreen && fragment instanceof PreferenceFragment && fragment.isAdded()) {
                            bindPlaybackPrefs((PreferenceFragment) fragment, true);
                        }
                    }
                }, null));
    }

    /** Shows the login and the package of the account. */
    public static void bindAccountInfo(PreferenceFragment fragment) {
        Account account = PolboxApp.getAccount();
        if (account == null || account.getAccountInfo() == null) {
            return;
        }
        setSummary(fragment, KEY_ACCOUNT_LOGIN, account.getAccountInfo().getLogin());
        setSummary(fragment, KEY_ACCOUNT_EXPIRES, account.getAccountInfo().getPacketName());
    }

    /** Binds the TV-UI and shadow switches. */
    public static void bindPlayerPrefs(PreferenceFragment fragment) {
        bindSwitch(fragment, R.string.tv_ui_key);
        bindSwitch(fragment, R.string.shadow_key);
    }

    /**
     * The parent mode (1: the code is asked once per login, 2: every time) toggles on a click and
     * shows as the summary; changing the code asks for the new one, the stored code being the old.
     */
    public static void bindParentControl(final PreferenceFragment fragment) {
        final String modeKey = fragment.getString(R.string.parent_mode_key);
        final Preference mode = fragment.findPreference(modeKey);
        if (mode != null) {
            mode.setSummary(String.valueOf(PrefsStore.getParentMode(R.string.parent_mode_key)));
            mode.setOnPreferenceClickListener(preference -> {
                int next = PrefsStore.getParentMode(R.string.parent_mode_key) >= 2 ? 1 : 2;
                PolboxApp.getSharedPrefs().edit().putInt(modeKey, next).apply();
                preference.setSummary(String.valueOf(next));
                return true;
            });
        }
        Preference change = fragment.findPreference(KEY_PARENT_CODE_CHANGE);
        if (change != null) {
            change.setOnPreferenceClickListener(preference -> {
                showCodeChangeDialog(fragment);
                return true;
            });
        }
    }

    /**
     * Shows the account's stream standard and binds the always-archive switch; the standard is
     * shown only when asked for (once the account is current).
     */
    public static void bindPlaybackPrefs(PreferenceFragment fragment, boolean showStandard) {
        Account account = PolboxApp.getAccount();
        if (showStandard && account != null && account.getSettings() != null
                && account.getSettings().getStreamStandard() != null) {
            setSummary(fragment, KEY_STREAM_STANDARD, account.getSettings().getStreamStandard().getValue());
        }
        bindSwitch(fragment, R.string.force_archive_key);
    }

    /**
     * Forgets the session and opens the login screen of the UI in use, with the logout flag set
     * so it starts at the login form; the settings screens close.
     */
    public static void logout(Fragment fragment) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        Account.clearSession();
        PrefsStore.saveBoolean(activity.getString(R.string.logout_key), true);
        Intent intent = new Intent(activity, PolboxApp.isTvUi() ? AccountTVActivity.class : AccountActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    private static void setSummary(PreferenceFragment fragment, String key, CharSequence summary) {
        Preference preference = fragment.findPreference(key);
        if (preference != null) {
            preference.setSummary(summary);
        }
    }

    /** Shows and stores a switch in the app's preferences. */
    private static void bindSwitch(PreferenceFragment fragment, int keyRes) {
        Preference preference = fragment.findPreference(fragment.getString(keyRes));
        if (preference instanceof TwoStatePreference) {
            ((TwoStatePreference) preference).setChecked(PrefsStore.loadBooleanRes(keyRes));
            preference.setOnPreferenceChangeListener((p, value) -> {
                PrefsStore.saveBooleanRes(keyRes, (Boolean) value);
                if (keyRes == R.string.tv_ui_key) {
                    // The TV home (request 100) turns to the phone home on result 10 with the flag off.
                    fragment.getActivity().setResult(10, new Intent().putExtra(fragment.getString(keyRes), (Boolean) value));
                }
                return true;
            });
        }
    }

    /**
     * Asks for the current parental code and a new one, and sends both; an empty field sends
     * nothing. Once the server has taken the new code, protected channels are sent it without
     * asking again.
     */
    private static void showCodeChangeDialog(final PreferenceFragment fragment) {
        Activity activity = fragment.getActivity();
        View view = View.inflate(activity, R.layout.change_parent_code_dialog, null);
        final EditText oldCode = view.findViewById(R.id.old_code);
        final EditText code = view.findViewById(R.id.new_code);
        new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogDarkStyle))
                .setTitle(R.string.parent_code)
                .setView(view)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    String newCode = code.getText().toString();
                    if (TextUtils.isEmpty(oldCode.getText()) || TextUtils.isEmpty(newCode)) {
                        return;
                    }
                    Map<String, String> params = new HashMap<>();
                    params.put("var", "pcode");
                    params.put("old_val", oldCode.getText().toString());
                    params.put("val", newCode);
                    params.put("lang", ErrorMessages.getLanguage());
                    final PasswordChangeListener toast = new PasswordChangeListener(fragment);
                    PolboxApp.getInstance().addRequest(new KartinaTvRequest<>(ConnectionHelper.getSettingsSetUrl(),
                            MessageWrapper.class, params, new KartinaTvRequest.ResponseCallback<MessageWrapper>() {
                                @Override
                                public void onResponse(MessageWrapper answer, KartinaTvRequest request) {
                                    if (answer.getError() == null) {
                                        PrefsStore.saveString("protectedPass", newCode);
                                        PrefsStore.saveBoolean("askParentCode", false);
                                    }
                                    toast.onResponse(answer, request);
                                }
                            }, null));
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
