/*
 * Closes the delete-confirmation dialog when its cancel button is pressed, so no request is sent
 * and the message stays.
 */
package tv.pelrazo.fragments;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener {
    private MessageInfoFragment fragment;

    DeleteCancelListener(final MessageInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
