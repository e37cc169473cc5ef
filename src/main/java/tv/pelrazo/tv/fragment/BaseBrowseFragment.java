package tv.pelrazo.tv.fragment;

import androidx.core.content.res.ResourcesCompat;
import androidx.leanback.app.BrowseSupportFragment;

import tv.polbox.mobile.R;

abstract public class BaseBrowseFragment extends BrowseSupportFragment {

    /**
     * Hook for subclasses. It is called after super.onDestroyView, so the base views are already
     * gone when it runs.
     */
    public void onViewCleanup() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.onViewCleanup();
    }

    final public void applyBrowseStyle(int titleId, boolean transactionOnBackEnabled) {
        setTitle(getString(titleId));

        // Headers are shown. Back moves from the rows to the headers only when the caller asks.
        setHeadersState(BrowseSupportFragment.HEADERS_ENABLED);

        setHeadersTransitionOnBackEnabled(transactionOnBackEnabled);

        setBrandColor(ResourcesCompat.getColor(getResources(), R.color.darkorange_alt, null));

    }

}
