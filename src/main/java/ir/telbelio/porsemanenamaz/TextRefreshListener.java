package ir.telbelio.porsemanenamaz;

import android.view.View;

class TextRefreshListener implements View.OnClickListener {
    final ShowTextActivity activity;

    TextRefreshListener(ShowTextActivity showTextActivity) {
        this.activity = showTextActivity;
    }

    /**
     * Re-renders from the lines the activity already holds. Nothing is read again here.
     */
    public void onClick(View view) {
        ShowTextActivity.refreshText(this.activity, this.activity.pageLines);
    }
}
