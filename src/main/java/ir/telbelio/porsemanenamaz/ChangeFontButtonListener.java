/*
 * Passes a click on the text screen to that screen's font dialog. The listener keeps only the
 * activity it was built with.
 */
package ir.telbelio.porsemanenamaz;

import android.view.View;

class ChangeFontButtonListener implements View.OnClickListener {
    final ShowTextActivity activity;

    ChangeFontButtonListener(ShowTextActivity showTextActivity) {
        this.activity = showTextActivity;
    }

    /**
     * Only opens the font dialog of the text screen.
     */
    public void onClick(View v) {
        this.activity.showFontDialog();
    }
}
