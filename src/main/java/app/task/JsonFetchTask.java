/*
 * Fetches JSON from the first given URL on a background thread and returns it, optionally
 * refreshing counts afterwards; the progress and result callbacks do nothing.
 */
package app.task;

import android.os.AsyncTask;

import com.fenvaza.mallcomm.Helpers.ApiHelper;
import com.fenvaza.mallcomm.Helpers.JsonHelper;
import com.fenvaza.mallcomm.Helpers.Logger;

import counts.CountManager;

import org.json.JSONObject;

public class JsonFetchTask extends AsyncTask<String,Integer,JSONObject> {

	private boolean refreshOnError = false;
	
	public JsonFetchTask() {
	}
	
	public JsonFetchTask(boolean refreshOnError) {
		this.refreshOnError = refreshOnError;
	}

    @Override protected void onProgressUpdate(Integer... progress) { 
    }
    
    @Override protected void onPostExecute( JSONObject result) {
    }	
			
	@Override protected JSONObject doInBackground(String... urls) {
		// Starts as an empty object so a failed fetch returns {} instead of null.
		JSONObject result = new JSONObject();
		try {							
			result = JsonHelper.fetchJson(urls[0]);
			if (refreshOnError) {
				// Counts are refreshed only after a successful fetch, because an exception skips
				// this line.
				CountManager.refresh();
			}
		} catch (Exception e){
			ApiHelper.logException(e, Thread.currentThread().getStackTrace()[2]);
			Logger.log("ZEPHYR", "URL:"+urls[0]);
		}
		return result;
	}

}
