/*
 * Switches the contents screen between title mode and search mode, flipping the activity's
 * searchActive flag and the button's icon.
 */
package ir.telbelio.porsemanenamaz;

import android.view.View;
import android.widget.ImageView;

class FehrestSearchToggleListener implements View.OnClickListener {
    final FehrestActivity activity;
    final ImageView imageView;

    FehrestSearchToggleListener(FehrestActivity fehrestActivity, ImageView imageView) {
        this.activity = fehrestActivity;
        this.imageView = imageView;
    }

    public void onClick(View v) {
        // Entering search only swaps the views. The list keeps its current rows until the text
        // watcher reacts to typing.
        if (!this.activity.searchActive) {
            this.activity.titleView.setVisibility(View.INVISIBLE);
            this.activity.searchField.setVisibility(View.VISIBLE);
            this.activity.searchActive = true;
            this.imageView.setImageResource(R.drawable.btn_close);
            return;
        }
        // Leaving search reloads the plain child list of the current item, so rows filtered by the
        // last query do not stay on screen.
        this.activity.searchField.setVisibility(View.INVISIBLE);
        this.activity.titleView.setVisibility(View.VISIBLE);
        this.activity.searchActive = false;
        this.imageView.setImageResource(R.drawable.btn_search_top);
        this.activity.entries = this.activity.dbHelper.getChildren(this.activity.itemId);
        this.activity.adapter.setCursor(this.activity.entries);
    }
}
