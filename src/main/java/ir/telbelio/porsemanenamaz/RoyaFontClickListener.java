/*
 * Saves BRoya.ttf as the font_style preference when its label is tapped, then calls the text
 * adapter's clearSearch; the font dialog stays open.
 */
package ir.telbelio.porsemanenamaz;

import android.view.View;

class RoyaFontClickListener implements View.OnClickListener
{

    RoyaFontClickListener(ShowTextActivity showTextActivity)
    {
        activity = showTextActivity;
    }

    public void onClick(View view)
    {
        activity.editor = activity.prefs.edit();
        activity.editor.putString("font_style", "BRoya.ttf");
        activity.editor.commit();
        activity.textAdapter.clearSearch();
    }

    final ShowTextActivity activity;
}
