package tv.pelrazo.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import tv.polbox.mobile.R;
import tv.pelrazo.fragments.settings.GeneralSettingsFragment;

/**
 * Phone settings. The settings screens are framework fragments in the content container; each
 * sub-screen goes on the back stack, so Back and the toolbar arrow return one screen at a time.
 */
public final class PreferencesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.settings_tab);
        toolbar.setNavigationOnClickListener(new PreferencesBackClickListener(this));
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.content, new GeneralSettingsFragment())
                    .commit();
        }
    }
}
