/*
 * Shows one channel's programmes for a day, with the channel name, a fading status line and a day
 * picker. EpgHelper drives it through EpgView. showProgress empties the list and shows the loading
 * text. notifyEpgChanged then stores the channel and day in the parent, fills the adapter, sets
 * the status line and scrolls to the current programme. Days picked in the picker reload through
 * DateSelectionHandler. The back button and programme rows report clicks up to the parent.
 */
package tv.pelrazo.fragments.player.epg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.realm.RealmList;

import java.util.List;

import org.joda.time.LocalDateTime;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.account.DateFormatter;
import tv.pelrazo.adapters.epg.base.EpgAdapter;
import tv.pelrazo.entities.Channel;
import tv.pelrazo.entities.realm.EpgItemRealm;
import tv.pelrazo.view.date.DayScrollDatePicker;

public class EpgPlayerFragment extends Fragment implements View.OnClickListener, EpgView {

    /**
     * Used both to find the position of a clicked row and to scroll to the current programme.
     */
    private LinearLayoutManager layoutManager;
    private EpgAdapter epgAdapter;
    private TextSwitcher infoSwitcher;
    private TextView nameView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.player_epg_mobile, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        nameView = (TextView) view.findViewById(R.id.name);
        infoSwitcher = (TextSwitcher) view.findViewById(R.id.info);
        // The factory has to be set before setText, because TextSwitcher builds its two child
        // views from it.
        infoSwitcher.setFactory(new InfoViewFactory(this));
        Animation in = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
        Animation out = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
        in.setDuration(400);
        out.setDuration(400);
        infoSwitcher.setInAnimation(in);
        infoSwitcher.setOutAnimation(out);

        View back = view.findViewById(R.id.back);
        // Tablets show the grid beside the EPG, so there is nothing to go back to.
        if (PolboxApp.isTablet()) {
            back.setVisibility(View.GONE);
        } else {
            back.setOnClickListener(this);
        }

        RecyclerView list = (RecyclerView) view.findViewById(R.id.list);
        // Starts empty; notifyEpgChanged fills it once EpgHelper delivers programmes.
        epgAdapter = new EpgAdapter(getActivity(), ((ChannelPlayerFragment) getParentFragment()).getChannel(), new RealmList(), this, true);
        list.setAdapter(epgAdapter);
        layoutManager = new LinearLayoutManager(getActivity());
        list.setLayoutManager(layoutManager);

        DayScrollDatePicker datePicker = (DayScrollDatePicker) view.findViewById(R.id.date_picker);
        LocalDateTime epgDay = new LocalDateTime(DateFormatter.parseToTimestamp(((ChannelPlayerFragment) getParentFragment()).getEpgDate()));
        // The picker spans 14 days before the parent's EPG day to 4 days after it; for the 20th of
        // a month it runs from the 6th to the 24th.
        datePicker.setStartDate(epgDay.minusDays(14).toLocalDate());
        datePicker.setEndDate(epgDay.plusDays(4).toLocalDate());
        datePicker.setDateListener(new DateSelectionHandler(this));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden && epgAdapter != null) {
            // Rebinds every row when the panel comes back into view.
            epgAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showProgress() {
        // Emptied first so the previous day's programmes do not stay under the loading text.
        epgAdapter.updateItems(new RealmList());
        infoSwitcher.setText(getString(R.string.loading));
        infoSwitcher.setVisibility(View.VISIBLE);
    }

    @Override
    public void setChannelName(String channelName, String groupName) {
        // Guards calls that arrive before onViewCreated has found the view.
        if (nameView != null) {
            nameView.setText(channelName);
        }
    }

    @Override
    public void notifyEpgChanged(String date, List<EpgItemRealm> result, Channel channel) {
        ((ChannelPlayerFragment) getParentFragment()).updateChannel(channel, date);
        epgAdapter.setItemsForChannel(result, channel);
        // With programmes the status line is hidden and reset to the loading text; with none it
        // switches to the no-EPG text and stays visible as showProgress left it.
        if (!result.isEmpty()) {
            infoSwitcher.setVisibility(View.GONE);
            infoSwitcher.setText(getString(R.string.loading));
        } else {
            infoSwitcher.setText(getString(R.string.no_epg));
        }
        // The adapter's row width is passed on as the scroll offset so the current programme is
        // positioned consistently.
        DateFormatter.scrollToCurrentProgram(channel, result, layoutManager, epgAdapter.getItemWidth());
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            ((ChannelPlayerFragment) getParentFragment()).onBackToChannels();
        } else {
            int position = layoutManager.getPosition(v);
            ((ChannelPlayerFragment) getParentFragment()).selectEpgItem(epgAdapter.getItem(position));
        }
    }

    @Override
    public Fragment instance() {
        return this;
    }
}
