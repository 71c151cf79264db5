package handlers;

import android.content.DialogInterface;
import android.view.View;

/** A view in a dialog that closes the dialog (kind 3: the rating dialog's Cancel). */
public final class ViewClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ViewClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        ((DialogInterface) target).dismiss();
    }
}
