/*
 * A no-argument Kotlin function object that returns a new CoverImageTarget on each call. owner
 * stays package-visible because that target reads it.
 */
package tv.pelrazo.tv.fragment;

final class CoverTargetFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    final BaseDetailsFragment owner;

    CoverTargetFactory(BaseDetailsFragment owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        return new CoverImageTarget(this);
    }
}
