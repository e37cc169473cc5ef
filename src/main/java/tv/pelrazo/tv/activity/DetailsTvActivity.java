package tv.pelrazo.tv.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import tv.polbox.mobile.R;
import tv.pelrazo.activity.BaseFragmentActivity;
import tv.pelrazo.tv.fragment.MegogoDetailsFragment;
import tv.pelrazo.tv.fragment.StartVodDetailsFragment;
import tv.pelrazo.tv.fragment.VodDetailsFragment;
import tv.pelrazo.tv.fragment.IviVodDetailsFragment;

/**
 * Hosts one details fragment in R.id.content, chosen by the "type" intent extra. Any value other
 * than the three named ones gets VodDetailsFragment.
 */
public final class DetailsTvActivity extends BaseFragmentActivity {

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_tv);
        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        final String type = getIntent().getStringExtra("type");
        final Fragment fragment;
        // a missing type falls through to the default fragment
        switch (type == null ? "" : type) {
            default:
                fragment = new VodDetailsFragment();
                break;
            case "vod_start":
                fragment = new StartVodDetailsFragment();
                break;
            case "vod_megogo":
                fragment = new MegogoDetailsFragment();
                break;
            case "vod_ivi":
                fragment = new IviVodDetailsFragment();
                break;
        }
        // replace rather than add, so a fragment restored after recreation is swapped out instead
        // of stacked under the new one.
        fragmentTransaction.replace(R.id.content, fragment).commit();
    }
}
