/*
 * Copies the activity's collected log lines to the system clipboard on a click and confirms with a
 * toast.
 */
package tv.pelrazo.debug;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import java.util.Iterator;

final class CopyLogListener implements View.OnClickListener {
    private DebugLogActivity activity;

    CopyLogListener(DebugLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Each line gets a trailing newline, so lines "a" and "b" give "a\nb\n"; an empty log
        // copies empty text.
        StringBuffer sb = new StringBuffer();
        Iterator<String> it = this.activity.logLines.iterator();
        while (it.hasNext()) {
            String logline = it.next();
            sb.append(logline);
            sb.append("\n");
        }
        ((ClipboardManager) this.activity.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE)).setText(sb);
        Toast.makeText(this.activity, "Copied", Toast.LENGTH_LONG).show();
    }
}
