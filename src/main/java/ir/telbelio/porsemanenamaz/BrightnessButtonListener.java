/*
 * Opens the host screen's brightness dialog on click by calling showBrightnessDialog on the stored
 * activity.
 */
package ir.telbelio.porsemanenamaz;

import android.view.View;

class BrightnessButtonListener implements View.OnClickListener
{

    BrightnessButtonListener(ShowTextActivity showTextActivity)
    {
        activity = showTextActivity;
    }

    public void onClick(View view)
    {
        activity.showBrightnessDialog();
    }

    final ShowTextActivity activity;
}
