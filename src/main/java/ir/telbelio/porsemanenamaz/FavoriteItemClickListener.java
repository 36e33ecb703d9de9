/*
 * Opens the text screen for a tapped row of the favorites list.
 */
package ir.telbelio.porsemanenamaz;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class FavoriteItemClickListener implements AdapterView.OnItemClickListener {
    final FavoritesActivity activity;

    FavoriteItemClickListener(FavoritesActivity favoritesActivity) {
        this.activity = favoritesActivity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int idx, long id) {
        Intent intent = new Intent(this.activity.getApplicationContext(), ShowTextActivity.class);
        // The cursor has to be moved to the tapped position first. Column 0 then holds that row's
        // record id as text, which is parsed to an int for the extra.
        this.activity.cursor.moveToPosition(idx);
        intent.putExtra("id", Integer.parseInt(this.activity.cursor.getString(0)));
        this.activity.startActivity(intent);
    }
}
