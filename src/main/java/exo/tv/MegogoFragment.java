/*
 * VodFragment variant whose stream request goes to ConnectionHelper.getMegogoMovieUrl() instead of
 * getMovieUrl().
 */
package exo.tv;

import com.heinrichreimersoftware.materialintro.ConnectionHelper;

public final class MegogoFragment extends VodFragment {
    @Override
    protected final String getStreamRequestUrl(){
        return ConnectionHelper.getMegogoMovieUrl();
    }

}
