/*
 * Shows a channel's programme guide as rows of start time and title, with an icon marking live,
 * archived or teleteka programmes. The channel and its time offset are kept together: both are set
 * in the constructor and replaced in setItemsForChannel. onBindViewHolder uses the offset both to
 * get the current time and to format start times. Row taps go to the listener passed in, if there
 * is one.
 */
package tv.pelrazo.adapters.epg.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import io.realm.RealmList;

import java.util.List;
import java.util.concurrent.TimeUnit;

import tv.polbox.mobile.R;
import tv.pelrazo.account.DateFormatter;
import tv.pelrazo.adapters2.ChannelUtils;
import tv.pelrazo.entities.Channel;
import tv.pelrazo.entities.realm.EpgItemRealm;

public final class EpgAdapter extends EpgBaseAdapter<EpgItemRealm> {
    /**
     * Fixed at construction; it picks the dark or light row layout for every holder.
     */
    private final boolean darkTheme;
    private final View.OnClickListener archiveClickListener;
    /**
     * Only assigned together with timeOffset, so the offset belongs to the channel whose items are
     * shown.
     */
    private Channel channel;
    private int timeOffset;

    public EpgAdapter(Context context, Channel channel, RealmList<EpgItemRealm> items, View.OnClickListener archiveClickListener, boolean darkTheme) {
        super(context, items);
        this.channel = channel;
        timeOffset = ChannelUtils.getTimeOffset(this.channel);
        this.archiveClickListener = archiveClickListener;
        this.darkTheme = darkTheme;
    }

    /**
     * Diffs and swaps the rows through updateItems, then takes the new channel and recomputes its
     * offset.
     */
    public final void setItemsForChannel(List<EpgItemRealm> items, Channel channel) {
        super.updateItems(items);
        this.channel = channel;
        timeOffset = ChannelUtils.getTimeOffset(this.channel);
    }

    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EpgViewHolder(inflate(darkTheme ? R.layout.epg_item_dark : R.layout.epg_item_light, parent));
    }

    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The current time, shifted by the channel offset, is in the same units as getUtStart,
        // since the checks below compare against it directly and subtract 14 days in seconds.
        long now = com.heinrichreimersoftware.materialintro.ConnectionHelper.currentTime(timeOffset);
        EpgItemRealm item = getItem(position);
        EpgViewHolder viewHolder = (EpgViewHolder) holder;
        // The archive icon shows only on channels with an archive, for programmes that started
        // before now and within the previous 14 days (1,209,600 seconds).
        viewHolder.recordIcon.setVisibility(channel.hasArchive() && item.getUtStart() < now && item.getUtStart() > now - TimeUnit.DAYS.toSeconds(14L) ? View.VISIBLE : View.GONE);
        // A row is live when the current time lies strictly between its start and the next start.
        // Items must be in start order, and the last item is never live because it has no next
        // start.
        boolean broadcasts = position < getItemCount() - 1 && now > item.getUtStart() && now < getItem(position + 1).getUtStart();
        viewHolder.startView.setText(DateFormatter.formatTime(getItem(position).getUtStart(), timeOffset));
        viewHolder.nameView.setText(getItem(position).getProgramName());
        // Icon priority is live first, then teleteka, then the plain record icon; for example,
        // start 1000, next start 2000 and now 1500 give the live icon. It is seen only when the
        // visibility check above passes.
        viewHolder.recordIcon.setImageResource(broadcasts ? R.drawable.ic_group_live : (item.hasTeleteka() ? R.drawable.ic_teleteka : R.drawable.ic_record));
    }

    public final class EpgViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameView;
        private TextView startView;
        private AppCompatImageView recordIcon;
        private EpgAdapter owner;

        EpgViewHolder(View view) {
            super(view);
            // Keeps the enclosing adapter so a click can reach its archiveClickListener.
            owner = EpgAdapter.this;
            nameView = view.findViewById(R.id.name);
            startView = view.findViewById(R.id.start);
            recordIcon = view.findViewById(R.id.record);
            view.setOnClickListener(this);
        }

        /**
         * Passes the tapped row view on unchanged; with no listener set, the tap is dropped.
         */
        public final void onClick(View view) {
            if (owner.archiveClickListener != null) owner.archiveClickListener.onClick(view);
        }
    }
}
