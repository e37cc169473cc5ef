package tv.pelrazo.adapters2.common;

import com.bumptech.glide.Glide;

import tv.pelrazo.PolboxApp;

/**
 * The app-wide image memory, released when a screen that filled it is destroyed.
 */
public final class ResourceHolder {
    private static final ResourceHolder INSTANCE = new ResourceHolder();

    private ResourceHolder() {
    }

    public static ResourceHolder getInstance() {
        return INSTANCE;
    }

    /** Frees the decoded images held in memory; they are loaded again when next shown. */
    public void release() {
        Glide.get(PolboxApp.getInstance()).clearMemory();
    }
}
