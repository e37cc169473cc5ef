/*
 * VodSearchFragment variant that sends the same query parameters to the URL from getMegogoListUrl.
 */
package tv.pelrazo.tv.fragment;

public final class MegogoSearchFragment extends VodSearchFragment {
    @Override
    protected final String getSearchUrl() {
        return com.heinrichreimersoftware.materialintro.ConnectionHelper.getMegogoListUrl();
    }
}
