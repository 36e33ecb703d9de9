/*
 * Toggles the favorite mark on the shown record. The flag read by getIsFolder is 2 for a favorite
 * and is reset to 0 when unmarked, and the button icon and a toast follow each change.
 */
package ir.telbelio.porsemanenamaz;

import android.view.View;
import android.widget.Toast;

class FavoriteToggleListener implements View.OnClickListener {
    final ShowTextActivity activity;

    FavoriteToggleListener(ShowTextActivity showTextActivity) {
        this.activity = showTextActivity;
    }

    public void onClick(View v) {
        // A negative bookId means no record is available to mark, so only a warning toast is
        // shown.
        if (this.activity.bookId > -1) {
            // Any flag value other than 2 counts as not favorited and is set to 2 below.
            if (this.activity.dbHelper.getIsFolder(this.activity.bookId) == 2) {
                this.activity.favoriteButton.setImageResource(R.drawable.btn_un_favorited);
                this.activity.dbHelper.setIsFolder(this.activity.bookId, 0);
                Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.un_favorited), Toast.LENGTH_SHORT).show();
                return;
            }
            this.activity.favoriteButton.setImageResource(R.drawable.btn_favorited_normal);
            this.activity.dbHelper.setIsFolder(this.activity.bookId, 2);
            Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.favorited), Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.un_active_favorite), Toast.LENGTH_LONG).show();
    }
}
