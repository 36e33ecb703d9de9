/*
 * Leaves in-page search mode on the text screen. It undoes what the search button's first click
 * showed and drops any highlight.
 */
package ir.telbelio.porsemanenamaz;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchCloseListener implements View.OnClickListener {
    final ShowTextActivity activity;
    final InputMethodManager inputMethodManager;

    SearchCloseListener(ShowTextActivity showTextActivity, InputMethodManager inputMethodManager) {
        this.activity = showTextActivity;
        this.inputMethodManager = inputMethodManager;
    }

    public void onClick(View v) {
        // Does nothing unless search mode is on, so clicks outside search mode change nothing.
        if (this.activity.searchPending) {
            // The field is emptied so the next search starts blank, and the keyboard is hidden as
            // the field goes away.
            this.activity.searchEdit.setText("");
            this.activity.settingButton.setVisibility(View.VISIBLE);
            this.activity.searchEdit.setVisibility(View.INVISIBLE);
            this.activity.titleView.setVisibility(View.VISIBLE);
            this.activity.closeButton.setVisibility(View.INVISIBLE);
            this.activity.searchPending = false;
            this.activity.textAdapter.clearSearch();
            this.inputMethodManager.hideSoftInputFromWindow(this.activity.searchEdit.getWindowToken(), 0);
        }
    }
}
