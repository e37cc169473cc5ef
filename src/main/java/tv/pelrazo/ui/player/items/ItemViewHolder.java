/*
 * View holder for the player items that remembers each child view it has looked up. The views are
 * kept in a map keyed by id, so repeated binds of a recycled row avoid walking the view tree
 * again.
 */
package tv.pelrazo.ui.player.items;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.xwray.groupie.ViewHolder;

import java.util.HashMap;

public final class ItemViewHolder extends ViewHolder implements kotlinx.android.extensions.LayoutContainer {
    private HashMap viewCache;
    private final View containerView;

    @Override
    public final View getContainerView() {
        return this.containerView;
    }

    // Looks up a view in the container, caching the result by id
    public final View findViewById(int id) {
        // The map is created lazily on the first lookup.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // The int id is boxed as the map key.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View container = this.getContainerView();
            if (container == null) {
                return null;
            }

            view = container.findViewById(id);
            // A null from an absent id is stored too, but a null get sends later lookups back to
            // the container search.
            this.viewCache.put(id, view);
        }

        return view;
    }

    public ItemViewHolder(View containerView) {
        super(containerView);
        Intrinsics.checkParameterIsNotNull(containerView, "containerView");
        this.containerView = containerView;
    }
}
