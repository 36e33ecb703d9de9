/*
 * Opens the text screen for a tapped row of the notes list.
 */
package ir.telbelio.porsemanenamaz;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class NotesItemClickListener implements AdapterView.OnItemClickListener {
    final NotesActivity activity;

    NotesItemClickListener(NotesActivity notesActivity) {
        this.activity = notesActivity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int idx, long id) {
        Intent intent = new Intent(this.activity.getApplicationContext(), ShowTextActivity.class);
        // Moves the shared cursor to the tapped position before reading column 0, the record id
        // stored as text.
        this.activity.cursor.moveToPosition(idx);
        intent.putExtra("id", Integer.parseInt(this.activity.cursor.getString(0)));
        this.activity.startActivity(intent);
    }
}
