package tv.pelrazo.ui.start.adapters;

import android.view.View;

import tv.pelrazo.common.MediaItem;

final class CardClickListener implements View.OnClickListener {
    private StartVodAdapter adapter;
    private StartVodAdapter.SingleCardViewHolder holder;


    @Override
    public final void onClick(View view) {
        // The position is read at click time rather than bind time, so it follows moves made after
        // the bind. A card being removed or not yet laid out has none, and the tap is ignored.
        if (this.holder.getAdapterPosition() == androidx.recyclerview.widget.RecyclerView.NO_POSITION) return;
        this.adapter.loader.onItemClick(this.holder.posterView, (MediaItem)this.adapter.items.get(this.holder.getAdapterPosition()));

    }


    CardClickListener(StartVodAdapter adapter, StartVodAdapter.SingleCardViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
}
