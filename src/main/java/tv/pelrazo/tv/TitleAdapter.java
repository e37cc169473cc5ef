/*
 * Translates leanback's title calls onto a CustomTitleView: titles go through showTitle, while
 * click listeners and visibility go straight to its searchOrb field.
 */
package tv.pelrazo.tv;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.leanback.widget.TitleViewAdapter;

final class TitleAdapter extends TitleViewAdapter {
    private CustomTitleView titleView;

    TitleAdapter(final CustomTitleView titleView) {
        super();
        this.titleView = titleView;
    }

    @Override
    public final View getSearchAffordanceView() {
        return titleView.searchOrb;
    }

    @Override
    public final void setTitle(CharSequence titleText) {
        titleView.showTitle(titleText);
    }

    @Override
    public final void setOnSearchClickedListener(View.OnClickListener listener) {
        titleView.searchOrb.setOnClickListener(listener);
    }

    @Override
    public final void updateComponentsVisibility(int flags) {
        final int visibility;
        // Only the SEARCH_VIEW_VISIBLE bit counts: flags with that bit set give VISIBLE, and flags
        // without it give INVISIBLE. INVISIBLE hides the orb but keeps its layout space, unlike
        // GONE.
        visibility = (flags & TitleViewAdapter.SEARCH_VIEW_VISIBLE) == TitleViewAdapter
                .SEARCH_VIEW_VISIBLE ? View.VISIBLE : View.INVISIBLE;

        titleView.searchOrb.setVisibility(visibility);
    }

    @Override
    public final void setBadgeDrawable(Drawable drawable) {
    }
}
