package net;

/**
 * The steps of a background task: before (on the main thread), the work (on a background thread)
 * and after (on the main thread).
 */
public interface TaskCallback {
    void onPreExecute();

    void doInBackground();

    void onPostExecute();
}
