/*
 * List rows with no focus zoom, dimmer, shadow or default select effect, pooling up to 60 recycled
 * views.
 */
package exo.tv;

import androidx.leanback.widget.ListRowPresenter;

public class FlatRowPresenter extends ListRowPresenter {
    public FlatRowPresenter() {
        super(0, false);
        setShadowEnabled(false);
        setRecycledPoolSize(this, 60);
    }

    @Override
    public boolean isUsingDefaultListSelectEffect() {
        return false;
    }
}
