package ir.telbelio.porsemanenamaz;

import android.app.Dialog;
import android.view.View;

class CancelNoteClickListener implements View.OnClickListener
{

    CancelNoteClickListener(ShowTextActivity showTextactivity, Dialog dialog1)
    {
        activity = showTextactivity;
        noteDialog = dialog1;
    }

    /**
     * Closes the dialog without saving, so the typed text is discarded.
     */
    public void onClick(View view)
    {
        noteDialog.dismiss();
    }

    final ShowTextActivity activity;
    final Dialog noteDialog;
}
