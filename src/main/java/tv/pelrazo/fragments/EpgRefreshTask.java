package tv.pelrazo.fragments;

import com.heinrichreimersoftware.materialintro.ConnectionHelper;

/**
 * Reposts itself every 60000 ms; only onPause stops it. It also records lastTickTime for onResume.
 */
final class EpgRefreshTask implements Runnable {
    private EpgFragment fragment;

    EpgRefreshTask(final EpgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.lastTickTime = ConnectionHelper.currentTimeMillis();
        fragment.handler.postDelayed(this, 60000);
        fragment.epgList.getAdapter().notifyDataSetChanged();
    }
}
