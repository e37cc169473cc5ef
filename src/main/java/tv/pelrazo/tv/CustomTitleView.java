/*
 * Custom leanback title bar that inflates its own layout, holding a title text and a search orb,
 * and hands them to the browse framework through a TitleViewAdapter. The adapter keeps a reference
 * to this view and reaches the package-private searchOrb field directly, so both classes must stay
 * in the same package.
 */
package tv.pelrazo.tv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.leanback.widget.TitleViewAdapter;

import tv.polbox.mobile.R;

public class CustomTitleView extends RelativeLayout implements TitleViewAdapter.Provider {
    private final TitleViewAdapter titleViewAdapter;
    private final TextView titleText;
    final View searchOrb;

    public CustomTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        titleViewAdapter = new TitleAdapter(this);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as root attaches the inflated layout to this RelativeLayout, so v is this
        // view itself and both lookups search its children.
        View v = inflater.inflate(R.layout.top_bar, this);
        titleText = (TextView) v.findViewById(R.id.title_tv);
        searchOrb = v.findViewById(R.id.search_orb);
    }

    /**
     * A null title is ignored, which leaves the text and visibility the title already had.
     */
    public final void showTitle(CharSequence title) {
        if (title != null) {
            titleText.setText(title);
            titleText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public TitleViewAdapter getTitleViewAdapter() {
        return titleViewAdapter;
    }
}
