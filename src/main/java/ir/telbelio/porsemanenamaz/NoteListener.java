/*
 * Opens the note dialog for the shown record. When bookId is negative it shows a toast instead, so
 * no dialog is opened without a record.
 */
package ir.telbelio.porsemanenamaz;

import android.view.View;
import android.widget.Toast;

class NoteListener implements View.OnClickListener {
    final ShowTextActivity activity;

    NoteListener(ShowTextActivity showTextActivity) {
        this.activity = showTextActivity;
    }

    public void onClick(View v) {
        if (this.activity.bookId > -1) {
            this.activity.showNoteDialog();
        } else {
            Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.un_active_note), Toast.LENGTH_LONG).show();
        }
    }
}
