/*
 * Saves the font size picked on the size seek bar each time it is touched, then calls the text
 * adapter's clearSearch.
 */
package ir.telbelio.porsemanenamaz;

import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

class FontSizeTouchListener implements View.OnTouchListener
{

    FontSizeTouchListener(ShowTextActivity showTextActivity)
    {
        activity = showTextActivity;
    }

    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        // Progress is an offset above font_size_min, e.g. progress 4 with a minimum of 14 saves
        // 18; it is saved as a string because onCreate reads it back with getString and parseInt.
        int fontSize = ((SeekBar)view).getProgress() + (int)activity.getResources().getDimension(R.dimen.font_size_min);
        activity.editor = activity.prefs.edit();
        activity.editor.putString("font_size", String.valueOf(fontSize));
        activity.editor.commit();
        activity.textAdapter.clearSearch();
        return false;
    }

    final ShowTextActivity activity;
}
