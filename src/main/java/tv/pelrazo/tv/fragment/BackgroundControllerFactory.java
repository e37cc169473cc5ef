/*
 * A no-argument Kotlin function object that builds a new
 * DetailsSupportFragmentBackgroundController, bound to the given details fragment, on each
 * invocation.
 */
package tv.pelrazo.tv.fragment;

import androidx.leanback.app.DetailsSupportFragmentBackgroundController;

final class BackgroundControllerFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    private BaseDetailsFragment owner;

    BackgroundControllerFactory(BaseDetailsFragment owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        return new DetailsSupportFragmentBackgroundController(this.owner);
    }
}
