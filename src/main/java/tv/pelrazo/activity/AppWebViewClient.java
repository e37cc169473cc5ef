package tv.pelrazo.activity;

import android.webkit.WebViewClient;

/**
 * A WebViewClient with only the default behaviour, built from within the package.
 */
public final class AppWebViewClient extends WebViewClient {
    AppWebViewClient() {
    }
}
