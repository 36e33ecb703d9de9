/*
 * Applies screen brightness while the brightness seek bar is touched, writing it both to the
 * system setting and to the activity's window.
 */
package ir.telbelio.porsemanenamaz;

import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

class BrightnessTouchListener implements View.OnTouchListener
{

    BrightnessTouchListener(ShowTextActivity showTextActivity)
    {
        activity = showTextActivity;
    }

    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        SeekBar seekBar = (SeekBar) view;
        // The value applied here was stored by the previous touch event, and the current progress
        // is stored only afterwards, so each event applies the level read on the event before.
        Settings.System.putInt(activity.contentResolver, Settings.System.SCREEN_BRIGHTNESS, activity.brightness);
        WindowManager.LayoutParams attributes = activity.window.getAttributes();
        attributes.screenBrightness = activity.brightness / 255F;
        activity.window.setAttributes(attributes);
        // Progress at or below 20 is stored as 20; e.g. progress 5 stores 20, which the next event
        // applies as 20/255 ≈ 0.078 window brightness.
        if(seekBar.getProgress() <= 20)
            activity.brightness = 20;
        else
            activity.brightness = seekBar.getProgress();
        // Returning false leaves the event unconsumed, so the seek bar still handles the touch
        // itself.
        return false;
    }

    final ShowTextActivity activity;
}
