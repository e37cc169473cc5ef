package tv.pelrazo.ui.player.items;

import android.view.View;

import c.d.b.f;

import com.c.a.i;
import com.c.a.l;

/**
 * Every subclass gets an ItemViewHolder, which the item binds then cast back to.
 */
public abstract class BaseItem extends i {
    @Override
    public final l a(View itemView) {
        f.b(itemView, "itemView");
        return (l)(new ItemViewHolder(itemView));
    }
}
