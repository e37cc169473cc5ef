/*
 * Dialog button listener whose click only dismisses the dialog, whichever button was pressed.
 */
package tv.pelrazo.fragments;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

    private BaseChannelFragment fragment;

    DismissClickListener(BaseChannelFragment parent) {
        fragment = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
