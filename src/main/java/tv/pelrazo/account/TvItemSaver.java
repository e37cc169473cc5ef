package tv.pelrazo.account;

import io.realm.ab;
import io.realm.am;

import tv.pelrazo.entities.TVItemRealm;

final class TvItemSaver implements ab.a_2 {
    private TVItemRealm item;

    @Override
    public final void execute(ab it) {
        // The cast to am throws ClassCastException if item is not one.
        it.b((am) item);
    }

    TvItemSaver(TVItemRealm item) {
        this.item = item;
    }

}
