/*
 * Shows the onboarding layout, with compat vector drawables from resources turned on before the
 * layout is inflated so that any vector images in it can load.
 */
package tv.pelrazo.tv.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentActivity;

import tv.polbox.mobile.R;

public final class OnboardingTVActivity extends FragmentActivity {

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.onboarding);
    }
}
