/*
 * Saves the note dialog's text for the open entry and reports the outcome in a toast. It reads the
 * previous note through the activity's dbHelper, writes the new text, and picks one of five
 * messages by comparing the two. It then sets the note button to its noted or empty icon and
 * dismisses the dialog.
 */
package ir.telbelio.porsemanenamaz;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class SaveNoteClickListener implements android.view.View.OnClickListener
{

    SaveNoteClickListener(ShowTextActivity showTextActivity, EditText editText, Dialog dialog)
    {
        activity = showTextActivity;
        noteEdit = editText;
        noteDialog = dialog;
    }

    public void onClick(View view)
    {
        // A missing note (null) counts as empty so the length checks below need no null test; when
        // a note exists it is read a second time.
        String oldNote = activity.dbHelper.getComment(activity.bookId);
        if(oldNote == null)
            oldNote = "";
        else
            oldNote = activity.dbHelper.getComment(activity.bookId);
        // Whitespace-only input counts as empty and clears the note, while non-empty input is
        // stored untrimmed; e.g. "  " deletes the note, but " a " saves " a " with its spaces.
        if(noteEdit.getText().toString().trim().length() > 0)
        {
            activity.dbHelper.setComment(activity.bookId, noteEdit.getText().toString());
            if(oldNote.length() > 0)
            {
                // The comparison uses the untrimmed text, so adding only a trailing space reports
                // an update.
                if(oldNote.equals(noteEdit.getText().toString()))
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.not_change_note), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.update_note), Toast.LENGTH_SHORT).show();
            } else
            {
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.insert_note), Toast.LENGTH_SHORT).show();
            }
            activity.noteButton.setImageResource(R.drawable.btn_noted);
        } else
        {
            // Clearing stores an empty string rather than dropping the note, and the message tells
            // a deleted note apart from one never written.
            activity.dbHelper.setComment(activity.bookId, "");
            if(oldNote.length() > 0)
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.delete_note), Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.not_insert_note), Toast.LENGTH_SHORT).show();
            activity.noteButton.setImageResource(R.drawable.btn_note);
        }
        noteDialog.dismiss();
    }

    final ShowTextActivity activity;
    final EditText noteEdit;
    final Dialog noteDialog;
}
