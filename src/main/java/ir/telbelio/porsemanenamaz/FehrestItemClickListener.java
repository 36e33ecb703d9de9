/*
 * Handles taps in the table of contents. An entry that has children opens another contents screen
 * for that entry, and an entry with no children opens its text.
 */
package ir.telbelio.porsemanenamaz;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

class FehrestItemClickListener implements AdapterView.OnItemClickListener {
    final FehrestActivity activity;

    FehrestItemClickListener(FehrestActivity fehrestActivity) {
        this.activity = fehrestActivity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int idx, long id) {
        // Positions the shared entries cursor on the tapped row so that column 0 yields its id.
        this.activity.entries.moveToPosition(idx);
        int entryId = Integer.parseInt(this.activity.entries.getString(0));
        // Only the child count is needed, so this cursor is closed right after counting.
        Cursor children = this.activity.dbHelper.getChildren(entryId);
        int childCount = children.getCount();
        children.close();
        if (childCount > 0) {
            this.activity.startActivity(new Intent(this.activity.getApplicationContext(), FehrestActivity.class).putExtra("id", Integer.parseInt(this.activity.entries.getString(0))));
            return;
        }
        this.activity.startActivity(new Intent(this.activity.getApplicationContext(), ShowTextActivity.class).putExtra("id", entryId));
    }
}
