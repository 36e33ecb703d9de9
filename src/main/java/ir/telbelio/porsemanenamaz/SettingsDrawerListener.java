/*
 * Opens or closes the text screen's settings drawer, tracking its state in the activity's
 * drawerOpen flag.
 */
package ir.telbelio.porsemanenamaz;

import android.view.View;
import android.widget.SlidingDrawer;

class SettingsDrawerListener implements View.OnClickListener {
    final ShowTextActivity activity;

    SettingsDrawerListener(ShowTextActivity showTextActivity) {
        this.activity = showTextActivity;
    }

    public void onClick(View view) {
        // The drawer view is looked up on the first click and cached on the activity for later
        // clicks.
        if (this.activity.settingsDrawer == null) {
            this.activity.settingsDrawer = (SlidingDrawer) this.activity.findViewById(R.id.setting_sliding_drawer);
        }
        if (!this.activity.drawerOpen) {
            this.activity.settingsDrawer.animateOpen();
            this.activity.drawerOpen = true;
            return;
        }
        this.activity.settingsDrawer.animateClose();
        this.activity.drawerOpen = false;
    }
}
