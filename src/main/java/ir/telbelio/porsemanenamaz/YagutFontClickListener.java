/*
 * Saves BYagut.ttf as the font_style preference when its label is tapped, then calls the text
 * adapter's clearSearch; the font dialog stays open.
 */
package ir.telbelio.porsemanenamaz;

import android.view.View;

class YagutFontClickListener implements View.OnClickListener
{

    YagutFontClickListener(ShowTextActivity showTextActivity)
    {
        activity = showTextActivity;
    }

    public void onClick(View view)
    {
        activity.editor = activity.prefs.edit();
        activity.editor.putString("font_style", "BYagut.ttf");
        activity.editor.commit();
        activity.textAdapter.clearSearch();
    }

    final ShowTextActivity activity;
}
