package tv.pelrazo.adapters.ivi;

import android.view.View;

import tv.pelrazo.account.PlaybackLauncher;
import tv.pelrazo.entities.ivi.IviVodItem;
import tv.pelrazo.fragments.series.SeriesListFragment;

final class IviVodClickListener implements View.OnClickListener {
    private IviSeriesAdapter adapter;
    private IviSeriesAdapter.VodViewHolder holder;

    IviVodClickListener(IviSeriesAdapter adapter, IviSeriesAdapter.VodViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        SeriesListFragment fragment = adapter.fragment;
        // The position is read at click time, so it follows moves made after the row was bound. A
        // row being removed or not yet laid out has none, and the tap is ignored.
        if (holder.getAdapterPosition() == androidx.recyclerview.widget.RecyclerView.NO_POSITION) return;
        IviVodItem item = adapter.items.get(holder.getAdapterPosition());
        // Playback starts with only the id and title; the other three arguments are null.
        PlaybackLauncher.startIviVod(fragment.getActivity(), item.getId(), item.getTitle(), null, null, null);
    }
}
