package exo;

import android.content.DialogInterface;

/**
 * Negative button handler of the parental-code dialog. It only closes the dialog.
 */
final class DismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
