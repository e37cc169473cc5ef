/*
 * Base for leanback row screens that installs an empty list-row adapter once the view exists, then
 * either starts a promo URL load or shows the subclass's fallback content. The loader reports back
 * through onUrlLoaded. That method launches promo playback for a non-empty URL and falls back
 * otherwise. The promo's activity result then either closes the host activity or falls back as
 * well. Subclasses supply showFallback and may override onViewCleanup, which runs after the view
 * is destroyed.
 */
package tv.pelrazo.tv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;

import tv.pelrazo.account.PlaybackLauncher;
import tv.pelrazo.account.StartupLoader;
import tv.pelrazo.common.MediaItem;
import tv.pelrazo.callbacks.RowCallbacks;

public abstract class BaseRowFragment<T extends MediaItem> extends MediaBrowseFragment<T> implements RowCallbacks {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setAdapter(new ArrayObjectAdapter(new ListRowPresenter()));
        // The promo runs only when arguments exist and their "promo" flag is true or absent; null
        // arguments disable it.
        boolean showPromo = true;
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            if (!arguments.getBoolean("promo", true)) {
                showPromo = false;
            }
        } else {
            showPromo = false;
        }
        if (showPromo) {
            // IviCategoriesFragment instances use their own loader; each branch returns so that
            // showFallback is not also called.
            if (this instanceof IviCategoriesFragment) {
                StartupLoader.loadIvi(((IviCategoriesFragment) this).getActivity(), (RowCallbacks) this);
                return;
            }
            StartupLoader.loadStart(getActivity(), (RowCallbacks) this);
            return;
        }
        showFallback();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example: a "status" extra of 0, or resultCode 0 (RESULT_CANCELED), closes the screen,
        // while resultCode -1 with no status extra shows the fallback.
        if ((data != null && data.getIntExtra("status", -1) == 0) || resultCode == 0) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.onBackPressed();
                return;
            }
            return;
        }
        showFallback();
    }

    protected abstract void showFallback();

    @Override
    public final void onUrlLoaded(String url, int position) {
        CharSequence charSequence = url;
        if (charSequence == null || charSequence.length() == 0) {
            showFallback();
        } else {
            PlaybackLauncher.startPromo((Fragment) this, url, position);
        }
    }

    @Override
    public final void openItem(T item, ImageCardView imageCardView, ListRow listRow) {
        openDetails(item, imageCardView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        onViewCleanup();
    }

    @Override
    public void onViewCleanup() {
    }
}
