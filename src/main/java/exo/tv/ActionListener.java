/*
 * Receives each leanback Action that the playback controls report as clicked.
 */
package exo.tv;

import androidx.leanback.widget.Action;

public interface ActionListener {
    void onAction(Action action);
}
