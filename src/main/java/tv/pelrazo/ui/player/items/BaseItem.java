/*
 * Base for Groupie items: createViewHolder is final and wraps each item view in an ItemViewHolder,
 * so every subclass's bind can cast to that holder.
 */
package tv.pelrazo.ui.player.items;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.xwray.groupie.Item;
import com.xwray.groupie.ViewHolder;

public abstract class BaseItem extends Item {
    @Override
    public final ViewHolder createViewHolder(View itemView) {
        Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        return new ItemViewHolder(itemView);
    }
}
