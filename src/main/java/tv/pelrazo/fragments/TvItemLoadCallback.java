/*
 * Installs freshly loaded TV data in the fragment. It puts a favourite group first, lets
 * applyFavorites fill or drop that group from the stored favourites, and hands the groups to the
 * list adapter.
 */
package tv.pelrazo.fragments;

import tv.pelrazo.account.RealmStore;
import tv.pelrazo.account.TvItemCallback;
import tv.pelrazo.entities.TVItem;

final class TvItemLoadCallback implements TvItemCallback {

    private TvFragment fragment;

    TvItemLoadCallback(TvFragment parent) {
        fragment = parent;
    }

    @Override
    public final void onItemLoaded(TVItem item) {
        fragment.tvItem = item;
        fragment.tvItem.getGroups().add(0, RealmStore.getFavoriteGroup(fragment.getActivity()));
        fragment.applyFavorites(false, fragment.tvItem.getGroups());
        fragment.adapter.setGroups(fragment.tvItem.getGroups());
    }
}
