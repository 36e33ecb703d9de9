/*
 * Click handler on the text screen. pageLines is read at click time, so the dialog gets whatever
 * page is loaded at that moment.
 */
package ir.telbelio.porsemanenamaz;

import android.view.View;

class ShareButtonListener implements View.OnClickListener {
    final ShowTextActivity activity;

    ShareButtonListener(ShowTextActivity showTextActivity) {
        this.activity = showTextActivity;
    }

    /**
     * Opens the share dialog on the lines the activity already holds. Nothing is read again here.
     */
    public void onClick(View view) {
        this.activity.showShareDialog(this.activity.pageLines);
    }
}
