package ir.telbelio.porsemanenamaz;

import android.view.View;

class BrightnessButtonListener implements View.OnClickListener
{

    BrightnessButtonListener(ShowTextActivity showTextactivity)
    {
        activity = showTextactivity;
    }

    /**
     * Each open re-reads the current system brightness into the dialog.
     */
    public void onClick(View view)
    {
        activity.showBrightnessDialog();
    }

    final ShowTextActivity activity;
}
