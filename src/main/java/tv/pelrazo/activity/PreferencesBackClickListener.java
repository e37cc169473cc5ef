package tv.pelrazo.activity;

import android.view.View;

/**
 * Click listener that makes a view act as the back button of PreferencesActivity by calling its
 * onBackPressed.
 */
final class PreferencesBackClickListener implements View.OnClickListener {
    private PreferencesActivity activity;

    PreferencesBackClickListener(PreferencesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
