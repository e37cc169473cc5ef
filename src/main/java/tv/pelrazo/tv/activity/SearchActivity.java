/*
 * Hosts one search fragment in R.id.content, chosen by the "type" intent extra, and owns a
 * progress overlay in R.id.overlay that callers can show and hide. The overlay fragment is created
 * on the first show and afterwards only shown or hidden, so each activity instance adds at most
 * one overlay.
 */
package tv.pelrazo.tv.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.leanback.app.SearchSupportFragment;

import tv.polbox.mobile.R;
import tv.pelrazo.fragments.ProgressFragment;
import tv.pelrazo.tv.fragment.IviSearchFragment;
import tv.pelrazo.tv.fragment.MegogoSearchFragment;
import tv.pelrazo.tv.fragment.StartSearchFragment;
import tv.pelrazo.tv.fragment.VodSearchFragment;

public class SearchActivity extends FragmentActivity {

    private ProgressFragment searchOverlay;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_tv);
        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        SearchSupportFragment fragment;
        // String.valueOf turns a missing extra into the text "null". That matches no case, so it
        // falls to VodSearchFragment.
        switch (String.valueOf(getIntent().getStringExtra("type"))) {
            case "vod_start":
                fragment = new StartSearchFragment();
                break;
            case "vod_ivi":
                fragment = new IviSearchFragment();
                break;
            case "vod_megogo":
                fragment = new MegogoSearchFragment();
                break;
            default:
                fragment = new VodSearchFragment();
                break;
        }
        fragmentTransaction.replace(R.id.content, fragment).commit();

    }

    public final void showSearchOverlay() {
        // The field is null until the first show, and after that it keeps the same fragment.
        if (this.searchOverlay == null) {
            this.searchOverlay = new ProgressFragment();
            // commitAllowingStateLoss lets the overlay change even after the activity state has
            // been saved, but such a change is not restored with the state.
            this.getSupportFragmentManager().beginTransaction().add(R.id.overlay, this.searchOverlay)
                    .commitAllowingStateLoss();
        } else {
            this.getSupportFragmentManager().beginTransaction().show(this.searchOverlay)
                    .commitAllowingStateLoss();
        }
    }

    public final void hideSearchOverlay() {
        // Hiding before any show does nothing.
        if (this.searchOverlay != null) {
            this.getSupportFragmentManager().beginTransaction().hide(this.searchOverlay)
                    .commitAllowingStateLoss();

        }
    }

}
