/*
 * Runs on the UI thread after the search thread runs out of memory. It reports that the search
 * stopped and shows the matches collected up to that point. It then re-enables the search icon and
 * field and hides the progress bar and the emptied count.
 */
package ir.telbelio.porsemanenamaz;

import android.view.View;
import android.widget.Toast;

class SearchMemoryErrorUiTask implements Runnable {
    final SearchTask task;

    SearchMemoryErrorUiTask(SearchTask searchTask) {
        this.task = searchTask;
    }

    public void run() {
        Toast.makeText(this.task.activity.getApplicationContext(), this.task.activity.getString(R.string.stop_searching), Toast.LENGTH_LONG).show();
        this.task.activity.resultsAdapter.updateResults(this.task.activity.matchPageIds, this.task.activity.matchPageNumbers, this.task.activity.matchStarts, this.task.activity.matchEnds);
        this.task.activity.searchIcon.setEnabled(true);
        this.task.activity.searchInput.setEnabled(true);
        this.task.activity.progressBar.setVisibility(View.INVISIBLE);
        this.task.activity.countView.setVisibility(View.INVISIBLE);
        this.task.activity.countView.setText("");
    }
}
