/*
 * DiffUtil callback over two lists of EPG items. Null lists count as size zero. Because no pair of
 * items is ever reported as the same, DiffUtil treats every old row as removed and every new row
 * as inserted.
 */
package tv.pelrazo.adapters2;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import tv.pelrazo.entities.realm.EpgItemRealm;

public final class EpgDiffCallback<T extends EpgItemRealm> extends DiffUtil.Callback {

	private List<T> oldList;
	private List<T> newList;

	public EpgDiffCallback(List<T> oldList, List<T> newList) {
		this.oldList = oldList;
		this.newList = newList;
	}

	@Override
	public int getOldListSize() {
		return oldList != null ? oldList.size() : 0;
	}

	@Override
	public int getNewListSize() {
		return newList != null ? newList.size() : 0;
	}

	@Override
	public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
		// Always false, so DiffUtil never matches old and new items and never asks for contents or
		// payloads.
		return false;
	}

	@Override
	public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
		return false;
	}

	@Nullable
	@Override
	public Object getChangePayload(int oldItemPosition, int newItemPosition) {
		return super.getChangePayload(oldItemPosition, newItemPosition);
	}
}
