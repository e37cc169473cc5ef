/*
 * ViewPager adapter for the start screen's image gallery. instantiateItem inflates one page per
 * item, loads its thumbnail with Glide from the start-screen base URL and wires a click that
 * reports the item to the callback. destroyItem detaches the page and strips drawable callbacks
 * and children from it. Each page's view is also its key object, which isFromObject checks.
 */
package tv.pelrazo.ui.start.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.common.ItemCallback;
import tv.pelrazo.common.MediaItem;
import tv.pelrazo.entities.start.StartVodItem;

public final class GalleryAdapter<T extends MediaItem> extends PagerAdapter {
    private final List<T> items;
    private final ItemCallback<T> loader;
    private final LayoutInflater inflater;
    private final RequestOptions requestOptions;

    @Override
    public final int getCount() {
        // A null list gives an empty pager rather than an exception.
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without attaching, because the page is added to the container explicitly
        // further down.
        View inflated = this.inflater.inflate(R.layout.start_gallery_item, container, false);
        ImageView image = (ImageView)inflated.findViewById(R.id.background);

        // Items are read as StartVodItem to reach the thumbnail. A null entry skips the load and
        // keeps whatever the layout shows.
        StartVodItem item = (StartVodItem)this.items.get(position);

        if (item != null) {
            // Full image URL = base address + the item's 1.5x thumbnail path.
            String url = PolboxApp.getMwStartFm() + item.getThumbnail().getImage15x();
            com.bumptech.glide.Glide.with(image.getContext())
                    .applyDefaultRequestOptions(this.requestOptions)
                    .load(url)
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                    .into(image);
        }

        container.addView(inflated);
        // The lambda captures this page's position. The click passes the item at that position,
        // with null as the view.
        inflated.setOnClickListener(view -> onItemClick(position, view));

        return inflated;
    }

    private void onItemClick(int position, View view) {
        this.loader.onItemClick(null, this.items.get(position));
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object item) {
        // Any failure while tearing the page down is logged instead of thrown, so paging carries
        // on.
        try {
            container.removeView((View)item);
            this.recycleView((View)item);
        } catch (Exception e) {
            Log.w("GalleryAdapter", "destroyItem: failed to destroy item and clear it's used resources", e);
        }

    }

    // Detaches background callbacks and empties view groups recursively
    private void recycleView(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup)view;
            for (int index = 0; index < viewGroup.getChildCount(); index++) {
                this.recycleView(viewGroup.getChildAt(index));
            }
            viewGroup.removeAllViews();
        }
    }

    /**
     * The inflater comes from the application instance rather than the pager's context.
     */
    GalleryAdapter(ItemCallback<T> loader, ArrayList<T> items) {
        this.loader = loader;
        this.items = items;
        this.inflater = (LayoutInflater)PolboxApp.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RequestOptions requestOptions = new RequestOptions();
        // ALL keeps both the fetched data and the decoded image on disk. The placeholder shows
        // until the load finishes.
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.placeholder);
        this.requestOptions = requestOptions;
    }
}
