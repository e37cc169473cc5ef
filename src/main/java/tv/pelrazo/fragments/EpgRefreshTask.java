package tv.pelrazo.fragments;

import com.heinrichreimersoftware.materialintro.a_2;

/**
 * Reposts itself every 60000 ms; only onPause stops it. It also records itemId for onResume.
 */
final class EpgRefreshTask implements Runnable {
    private EpgFragment fragment;

    EpgRefreshTask(final EpgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.itemId = a_2.a();
        fragment.handler.postDelayed(this, 60000);
        fragment.epgList.getAdapter().notifyDataSetChanged();
    }
}
