/*
 * Binds Group objects to image cards by setting only the title text from the group name; no image
 * URL or drawable is passed.
 */
package tv.pelrazo.tv.cards;

import androidx.leanback.widget.ImageCardView;

import tv.polbox.mobile.R;
import tv.pelrazo.entities.Group;

public final class GroupCardPresenter extends BaseImageCardPresenter<ImageCardView> {
    @Override
    protected int getThemeResId() {
        return R.style.TVCardGroupTheme;
    }

    @Override
    public void bindView(Object holderItem, ImageCardView cardView) {
        Group item = (Group) holderItem;

        cardView.setTitleText(item.getName());
    }
}
