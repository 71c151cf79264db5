package handlers;

import android.content.DialogInterface;
import android.view.View;

/** A view in a dialog that closes the dialog (kind 3: the rating dialog's Cancel). */
public final class ViewClickHandler implements View.OnClickListener {
    public final int kind;
    public final DialogInterface dialog;

    public ViewClickHandler(int kind, DialogInterface dialog) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // kind is never read; every instance only dismisses its dialog.
        dialog.dismiss();
    }
}
