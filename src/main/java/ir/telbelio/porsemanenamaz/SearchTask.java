/*
 * Wraps runSearch as a Runnable and reports the outcome by posting UI tasks to the activity.
 */
package ir.telbelio.porsemanenamaz;

class SearchTask implements Runnable {
    final SearchActivity activity;

    SearchTask(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    public void run() {
        try {
            this.activity.runSearch();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure, run_thread is committed as false before the error task is posted. The
            // finish task posted in finally then skips its work.
            this.activity.prefsEditor = this.activity.prefs.edit();
            this.activity.prefsEditor.putString("run_thread", "false");
            this.activity.prefsEditor.commit();
            this.activity.runOnUiThread(new SearchErrorUiTask(this));
        } catch (OutOfMemoryError e2) {
            e2.printStackTrace();
            this.activity.prefsEditor = this.activity.prefs.edit();
            this.activity.prefsEditor.putString("run_thread", "false");
            this.activity.prefsEditor.commit();
            this.activity.runOnUiThread(new SearchMemoryErrorUiTask(this));
        } finally {
            this.activity.runOnUiThread(new SearchFinishUiTask(this));
        }
    }
}
