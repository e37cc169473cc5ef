/*
 * Presents the EPG list header and opens or closes a date picker for it. setLabels should be
 * called before binding, because the stored name and date are presenter-wide state shared by every
 * header this presenter binds. showDatePicker places a DateSelectorFragment, seeded with the
 * current date label, into the date_picker container on the back stack. hideDatePicker undoes that
 * by popping the back stack.
 */
package tv.pelrazo.tv.cards;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.leanback.app.PlaybackChannelFragment;
import androidx.leanback.widget.AbstractMediaListHeaderPresenter;
import androidx.leanback.widget.RowPresenter;

import tv.polbox.mobile.R;
import tv.pelrazo.account.DateFormatter;
import tv.pelrazo.tv.fragment.DateSelectorFragment;

public final class EpgHeaderPresenter extends AbstractMediaListHeaderPresenter {

	private String dateLabel;
	private String nameLabel;

	public final void setLabels(String nameLabel, String dateLabel) {
		this.nameLabel = nameLabel;
		this.dateLabel = dateLabel;
	}


	@Override
	protected RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(R.layout.epg_header, parent, false);

		return new EpgHeaderViewHolder(view);
	}


	@Override
	protected void onBindMediaListHeaderViewHolder(ViewHolder vh, Object item) {
		EpgHeaderViewHolder headerViewHolder = (EpgHeaderViewHolder) vh;

		// TextUtils.isEmpty covers both null and "", so the whole header stays hidden until a
		// non-empty name is set. The early return also skips formatting the date.
		if (TextUtils.isEmpty(nameLabel)) {
			View view = headerViewHolder.view;
			view.setVisibility(View.GONE);
			return;
		}

		View view = headerViewHolder.view;
		// Visibility is reset to VISIBLE because a recycled holder may have been hidden by an
		// earlier bind.
		view.setVisibility(View.VISIBLE);
		TextView headerView = headerViewHolder.getHeaderView();
		headerView.setText(nameLabel);
		headerViewHolder.getDateView().setText(DateFormatter.formatDayMonth(dateLabel));
	}

	public final void showDatePicker(Fragment fragment) {
		FragmentActivity activity = fragment.getActivity();
		// Without an activity there is no fragment manager; the picker below is still built but
		// never shown.
		FragmentManager fm = activity != null ? activity.getSupportFragmentManager() : null;

		DateSelectorFragment datePicker = new DateSelectorFragment();
		Bundle bundle = new Bundle();
		bundle.putString("date", dateLabel);
		datePicker.setArguments(bundle);
		// REQUEST_CODE_DATE identifies the date result sent back to fragment.
		datePicker.setTargetFragment(fragment, PlaybackChannelFragment.REQUEST_CODE_DATE);
		if (fm != null) {
			FragmentTransaction transaction = fm.beginTransaction();
			if (transaction != null) {
				transaction = transaction.replace(R.id.date_picker, datePicker);
				if (transaction != null) {
					// This back-stack entry is what lets hideDatePicker remove the picker with
					// popBackStack.
					transaction = transaction.addToBackStack(null);
					if (transaction != null) {
						transaction.commit();
					}
				}
			}
		}
	}

	public static boolean hideDatePicker(Fragment fragment) {
		FragmentActivity activity = fragment.getActivity();
		FragmentManager fm = activity != null ? activity.getSupportFragmentManager() : null;
		// Returns true only when a fragment sits in the date_picker container and the given
		// fragment is visible, so the caller learns whether the picker was dismissed.
		if ((fm != null ? fm.findFragmentById(R.id.date_picker) : null) != null && fragment.isVisible()) {
			if (fm != null) {
				fm.popBackStack();
			}

			return true;
		} else {
			return false;
		}
	}


	public static final class EpgHeaderViewHolder extends AbstractMediaListHeaderPresenter.ViewHolder {
		private final TextView dateView;

		public final TextView getDateView() {
			return dateView;
		}

		public EpgHeaderViewHolder(View view) {
			super(view);
			dateView = view.findViewById(R.id.date);
		}
	}
}
