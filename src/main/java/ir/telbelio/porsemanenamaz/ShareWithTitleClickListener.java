/*
 * Shares the given lines with showNextPage set to true, which keeps footnote markers and appends
 * the next page when one exists, then closes the share dialog.
 */
package ir.telbelio.porsemanenamaz;

import android.app.Dialog;
import android.view.View;

class ShareWithTitleClickListener implements android.view.View.OnClickListener
{

    ShareWithTitleClickListener(ShowTextActivity showTextActivity, String shareLines[], Dialog shareDialog)
    {
        activity = showTextActivity;
        lines = shareLines;
        dialog = shareDialog;
    }

    public void onClick(View view)
    {
        activity.shareText(lines, true);
        dialog.dismiss();
    }

    final ShowTextActivity activity;
    final String lines[];
    final Dialog dialog;
}
