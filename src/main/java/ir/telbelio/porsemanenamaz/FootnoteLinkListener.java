/*
 * Receives the text of a tapped link in the text list and looks it up among the activity's
 * nextPageLines. The fields are read at tap time, so nextPageLines must already hold the lines to
 * search.
 */
package ir.telbelio.porsemanenamaz;

import ir.telbelio.porsemanenamaz.database.OnTextSelectedListener;

class FootnoteLinkListener implements OnTextSelectedListener {
    final ShowTextActivity activity;

    FootnoteLinkListener(ShowTextActivity showTextActivity) {
        this.activity = showTextActivity;
    }

    public void onTextSelected(String text) {
        // Footnotes apply only when bookId is below 499. Every line of nextPageLines containing
        // the text opens its own dialog.
        if (this.activity.bookId < 499) {
            for (int i = 0; i < this.activity.nextPageLines.length; i++) {
                // indexOf matches the link text anywhere in the line, not only at its start.
                if (this.activity.nextPageLines[i].indexOf(text) > -1) {
                    this.activity.showFootnoteDialog(this.activity.nextPageLines[i]);
                }
            }
        }
    }
}
