/*
 * Copies the text screen's search field into the activity's searchedWord field on every edit. The
 * search action then reads the latest text without asking the view.
 */
package ir.telbelio.porsemanenamaz;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final ShowTextActivity activity;

    SearchTextWatcher(ShowTextActivity showTextActivity) {
        this.activity = showTextActivity;
    }

    /**
     * Left empty: onTextChanged already copies the whole current text on each change, so nothing
     * more is needed afterwards.
     */
    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Keeps the typed text as the word that the next search click looks for.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.activity.searchedWord = s.toString();
    }
}
