/*
 * Presents EPG entries as leanback media item rows, showing each entry's start time, the first
 * line of its program name and an icon for live, teleteka or record. Each bind finds the item in
 * the list given to the constructor to read the following entry, so that list must contain every
 * bound item with its successor after it. setParams supplies the time offset and archive flag that
 * each later bind reads.
 */
package androidx.leanback.widget;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.leanback.R;

import com.heinrichreimersoftware.materialintro.ConnectionHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import tv.pelrazo.account.DateFormatter;
import tv.pelrazo.entities.realm.EpgItemRealm;

public class EpgItemPresenter extends AbstractMediaItemPresenter {
    /**
     * Held by reference from the caller; each bind locates the bound item here with indexOf.
     */
    private final List<EpgItemRealm> mItems;

    private int mTs;
    private boolean mArchive;

    public EpgItemPresenter(ArrayList<EpgItemRealm> items) {
        mItems = items;
    }

    /**
     * Affects only rows bound after the call; rows already shown keep their state until rebound.
     */
    public void setParams(int ts, boolean archive) {
        mTs = ts;
        mArchive = archive;
    }

    @Override
    protected void onBindMediaDetails(AbstractMediaItemPresenter.ViewHolder vh, Object item) {
        EpgItemPresenter.ViewHolder ivh = (ViewHolder) vh;

        EpgItemRealm epgItem = (EpgItemRealm) item;

        // A zero start time hides the row entirely instead of showing an empty entry.
        if (epgItem.getUtStart() == 0) {
            ivh.view.setVisibility(View.GONE);
            return;
        } else
            ivh.view.setVisibility(View.VISIBLE);

        long now = ConnectionHelper.currentTime(mTs);
        Context context = vh.getMediaItemNumberView().getContext();
        ivh.getMediaItemNumberView().setTextAppearance(context, R.style.TextAppearance_Leanback_PlaybackMediaItemNumber);
        ivh.getMediaItemNameView().setTextAppearance(context, R.style.TextAppearance_Leanback_PlaybackMediaItemName);
        ivh.getMediaItemDurationView().setTextAppearance(context, R.style.TextAppearance_Leanback_PlaybackMediaItemDuration);

        // The icon shows only in archive mode for entries that started within the past 14 days,
        // that is after now minus 1,209,600 seconds; a start at or after now hides it.
        ivh.record.setVisibility(mArchive && epgItem.getUtStart() < now && epgItem.getUtStart() > now - TimeUnit.DAYS.toSeconds(14) ? View.VISIBLE : View.GONE);

        ivh.getMediaItemDurationView().setText(DateFormatter.formatTime(epgItem.getUtStart(), mTs));

        int cur = mItems.indexOf(item);
        // Live means now lies strictly between this entry's start and the next entry's start; the
        // last entry has no successor, so it is never live.
        boolean live = cur < mItems.size() - 1 && now > epgItem.getUtStart() && now < mItems.get(cur + 1).getUtStart();
        String name = mItems.get(cur).getProgramName();
        // Only text before the first newline is shown, so "News\nWeather" displays as "News".
        int ln = name.indexOf("\n");
        ivh.getMediaItemNameView().setText(ln != -1 ? name.substring(0, ln) : name);

        // Live takes priority over teleteka, which takes priority over record.
        ivh.record.setImageResource(live ? tv.polbox.mobile.R.drawable.ic_group_live : epgItem.hasTeleteka() ? tv.polbox.mobile.R.drawable.ic_teleteka : tv.polbox.mobile.R.drawable.ic_record);
    }

    @Override
    protected RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(getThemeId() != 0 ?
                new ContextThemeWrapper(context, getThemeId()) : context);
        View v = inflater.inflate(tv.polbox.mobile.R.layout.media_item_layout, parent, false);

        ViewHolder vh = new ViewHolder(v);
        vh.mRowPresenter = this;
        return vh;
    }

    public static class ViewHolder extends AbstractMediaItemPresenter.ViewHolder {
        final AppCompatImageView record;

        public ViewHolder(View view) {
            super(view);
            record = view.findViewById(tv.polbox.mobile.R.id.record);
            // Removes any focus change listener from the details view.
            getMediaItemDetailsView().setOnFocusChangeListener(null);
        }
    }
}
