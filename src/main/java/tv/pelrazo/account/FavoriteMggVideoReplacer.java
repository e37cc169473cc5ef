package tv.pelrazo.account;

import java.util.ArrayList;

import c.d.b.f;

import io.realm.ab;
import io.realm.ak;

import tv.pelrazo.entities.FavoriteMggVideo;
import tv.pelrazo.entities.VodItem;

final class FavoriteMggVideoReplacer implements ab.a_2 {
    private ArrayList items;

    @Override
    public final void execute(ab realm) {
        // Existing rows are handled before new ones are built, so the stored set ends up mirroring
        // items.
        realm.a(FavoriteMggVideo.class).a().a();
        ak favorites = new ak();
        Iterable itemList = (Iterable) items;

        for (Object element : itemList) {
            // Every element must be a VodItem, or a ClassCastException is thrown. A null list
            // throws in the loop.
            VodItem item = (VodItem) element;
            f.a(item, "item");
            int id = item.getId();
            // Only the id is kept from each item.
            FavoriteMggVideo favorite = new FavoriteMggVideo(id);
            favorites.add(favorite);
        }

        realm.a((Iterable) favorites);
    }

    FavoriteMggVideoReplacer(ArrayList items) {
        this.items = items;
    }
}
