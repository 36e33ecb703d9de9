/*
 * Filters the contents list live as the search text changes, querying titles under the current
 * item.
 */
package ir.telbelio.porsemanenamaz;

import android.text.Editable;
import android.text.TextWatcher;

class FehrestTextWatcher implements TextWatcher {
    final FehrestActivity activity;

    FehrestTextWatcher(FehrestActivity fehrestActivity) {
        this.activity = fehrestActivity;
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            // The query is normalized to the Persian letter forms before titles are matched. The
            // adapter still gets the raw text for its filter.
            this.activity.entries = this.activity.dbHelper.searchByColumnInParent(PersianTextNormalizer.normalize(s.toString()), "Title", this.activity.itemId);
            this.activity.adapter.setCursorWithFilter(this.activity.entries, s.toString());
            return;
        }
        // Clearing the field restores the unfiltered children.
        this.activity.entries = this.activity.dbHelper.getChildren(this.activity.itemId);
        this.activity.adapter.setCursor(this.activity.entries);
    }
}
