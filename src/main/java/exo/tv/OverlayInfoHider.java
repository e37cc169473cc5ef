package exo.tv;

import android.view.View;
import android.widget.TextView;

import tv.polbox.mobile.R;

final class OverlayInfoHider implements Runnable {
    private PlaybackActivity activity;

    OverlayInfoHider(PlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The cached view is cast to TextView, so this id must map to one. It is then hidden.
        TextView textview = (TextView) activity.findViewCached(R.id.overlayInfoView);
        textview.setVisibility(View.GONE);
    }
}
