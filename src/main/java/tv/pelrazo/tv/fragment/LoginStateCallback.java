package tv.pelrazo.tv.fragment;

/**
 * A non-null stored value marks the item as a favorite, and null clears it.
 */
final class LoginStateCallback extends c.d.b.g implements c.d.a.b_2 {
    private VodDetailsFragment2 fragment;

    @Override
    public final Object a(Object value) {
        io.realm.ao stored = (io.realm.ao) value;
        this.fragment.setFavoriteState(stored != null);
        return c.l.a;
    }

    LoginStateCallback(VodDetailsFragment2 vodDetailsFragment2) {
        super(1);
        this.fragment = vodDetailsFragment2;
    }
}
