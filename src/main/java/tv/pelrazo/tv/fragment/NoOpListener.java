/*
 * Shared success listener that ignores every response, for requests where only the error path
 * matters.
 */
package tv.pelrazo.tv.fragment;

import com.android.volley.Response;

final class NoOpListener<T> implements Response.Listener {
    public static final NoOpListener INSTANCE = new NoOpListener();

    NoOpListener() {
    }

    @Override
    public final void onResponse(Object response) {
    }
}
