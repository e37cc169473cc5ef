/*
 * Shows a toast describing the outcome of a password change request once handleError finds no
 * error in the response.
 */
package tv.pelrazo.account;

import android.app.Fragment;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.adapters2.AppUtils;
import tv.pelrazo.entities.MessageWrapper;
import tv.pelrazo.network.KartinaTvRequest;

final class PasswordChangeListener extends KartinaTvRequest.ResponseCallback {

    private Fragment fragment;

    PasswordChangeListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object object, KartinaTvRequest request) {
        MessageWrapper msgWrap = (MessageWrapper) object;
        if (!AppUtils.handleError(fragment, msgWrap.getError(), request)) {
            // The changed message is chosen only when the wrapper, its message and that message's
            // text are all non-null and the code equals 3; for example code 3 with text present
            // gives password_is_changed, while code 2 or missing text gives
            // password_is_not_changed.
            PolboxApp.showToast(PolboxApp.getInstance().getString((msgWrap != null ? msgWrap.getMessage() != null ? msgWrap.getMessage().getCode() == 3 ? msgWrap.getMessage().getText() : null : null : null) != null ? R.string.password_is_changed : R.string.password_is_not_changed));
        }
    }
}
