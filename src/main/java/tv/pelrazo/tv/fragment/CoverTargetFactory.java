package tv.pelrazo.tv.fragment;

/**
 * Each invoke returns a new CoverImageTarget bound to owner.
 */
final class CoverTargetFactory extends c.d.b.g implements c.d.a.a_2 {
    final BaseDetailsFragment owner;

    CoverTargetFactory(BaseDetailsFragment baseDetailsFragment) {
        super(0);
        this.owner = baseDetailsFragment;
    }

    @Override
    public final Object invoke() {
        return (com.a.a.g.a.e) new CoverImageTarget(this);
    }
}
