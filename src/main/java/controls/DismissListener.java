package controls;

import android.content.DialogInterface;

/** A dialog button that only closes its dialog ("Continue", "Cancel"). */
public final class DismissListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DismissListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing also fires the dialog's dismiss listener, if it has one.
        dialog.dismiss();
    }
}
