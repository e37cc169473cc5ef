/*
 * Broadcast receiver that passes the "messages" long extra to MainActivity.updateMessages. A
 * missing extra gives 0, and a null intent is ignored.
 */
package tv.pelrazo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MainMessagesReceiver extends BroadcastReceiver {
    private MainActivity activity;

    MainMessagesReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            this.activity.updateMessages(intent.getLongExtra("messages", 0L));
        }
    }
}
