/*
 * Shares the given lines with showNextPage set to false, which strips numeric footnote markers and
 * leaves out the next page, then closes the share dialog.
 */
package ir.telbelio.porsemanenamaz;

import android.app.Dialog;
import android.view.View;

class ShareWithoutNotesClickListener implements android.view.View.OnClickListener
{

    ShareWithoutNotesClickListener(ShowTextActivity showTextActivity, String shareLines[], Dialog shareDialog)
    {
        activity = showTextActivity;
        lines = shareLines;
        dialog = shareDialog;
    }

    public void onClick(View view)
    {
        activity.shareText(lines, false);
        dialog.dismiss();
    }

    final ShowTextActivity activity;
    final String lines[];
    final Dialog dialog;
}
