/*
 * Reads a server update notice into a required app version and an enforced flag. If that version
 * is newer than the installed version code, it shows a prompt whose OK button opens the store. An
 * enforced update makes the prompt impossible to cancel or dismiss by touching outside.
 */
package com.fenvaza.mallcomm.Helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.MallcommApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInfo {
    public int appVersion = 0;
    public boolean enforced = false;
	
	/**
	 * Missing keys keep the defaults of 0 and false, and a present but unreadable app_version
	 * falls back to -1. Invalid JSON is printed and the defaults are returned.
	 */
	public static UpdateInfo parse( String jsonString) {
        UpdateInfo ui = new UpdateInfo();

		try {
            JSONObject ob = new JSONObject( jsonString);
            if (ob.has("app_version"))
                ui.appVersion = JsonHelper.getInt(ob, "app_version", -1);
            if (ob.has("enforced"))
                ui.enforced = JsonHelper.getBoolean(ob, "enforced", false);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return ui;
	}

	public void showUpdatePrompt( Context ctx) {
        // With appVersion at its default of 0, no positive installed version code triggers the
        // prompt.
        if (appVersion > LifecycleTracker.getVersionCode()) {
			
			// setCanceledOnTouchOutside is applied to the dialog returned by show(). Back press
			// and outside touch follow isDismissable, while the OK button always opens the store.
			new AlertDialog.Builder(ctx)
	        .setTitle(MallcommApplication.getStringRes( R.string.prompt_update_title))
			.setMessage(MallcommApplication.getAppStringRes(R.string.prompt_update_msg))
			.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		
		        @Override
		        public void onClick(DialogInterface dialog, int which) {
	        	    LifecycleTracker.openStore();
		        }
		
		    })
			.setCancelable( isDismissable())
			.show()
			.setCanceledOnTouchOutside( isDismissable());
		}
	}

	/**
	 * Dismissable exactly when the update is not enforced.
	 */
	public boolean isDismissable() {
		return !this.enforced;
	}
}
