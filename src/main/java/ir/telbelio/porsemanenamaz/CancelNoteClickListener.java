/*
 * Closes the note dialog without writing anything, so the stored note stays as it was when the
 * dialog opened.
 */
package ir.telbelio.porsemanenamaz;

import android.app.Dialog;
import android.view.View;

class CancelNoteClickListener implements View.OnClickListener
{

    CancelNoteClickListener(ShowTextActivity showTextActivity, Dialog dialog)
    {
        activity = showTextActivity;
        noteDialog = dialog;
    }

    public void onClick(View view)
    {
        noteDialog.dismiss();
    }

    final ShowTextActivity activity;
    final Dialog noteDialog;
}
