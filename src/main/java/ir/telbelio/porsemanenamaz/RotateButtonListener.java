/*
 * Click handler held for the text screen. It forwards every click to toggleOrientation and keeps
 * no state besides the activity.
 */
package ir.telbelio.porsemanenamaz;

import android.view.View;

class RotateButtonListener implements View.OnClickListener {
    final ShowTextActivity activity;

    RotateButtonListener(ShowTextActivity showTextActivity) {
        this.activity = showTextActivity;
    }

    public void onClick(View v) {
        // Any click on this view flips the screen orientation.
        this.activity.toggleOrientation();
    }
}
