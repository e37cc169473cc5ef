package tv.pelrazo.activity;

import android.view.View;

final class AccountPageClickListener implements View.OnClickListener {
    private AccountActivity activity;

    AccountPageClickListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The back arrow steps back one page, exactly like the system back button.
        this.activity.onBackPressed();
    }
}
