/*
 * Lets the user search centres by name and then start registration for the centre they pick.
 * searchCentreGo locks the input, shows a progress dialog and runs CentreSearchTask on the thread
 * pool. The task fetches and parses the API result in the background, then in onPostExecute
 * rebuilds the list as one button per centre, each tagged with its Centre. Tapping a button sets
 * the region from the centre's country code and launches RegisterActivity with the registerMode
 * taken from the intent. The region button is rebound on resume and again after a region switch
 * completes.
 */
package com.fenvaza.mallcomm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.ActionBarHelper;
import com.fenvaza.mallcomm.Helpers.AlertDialogs;
import com.fenvaza.mallcomm.Helpers.ApiHelper;
import com.fenvaza.mallcomm.Helpers.DebugTracer;
import com.fenvaza.mallcomm.Helpers.DeviceUtils;
import com.fenvaza.mallcomm.Helpers.JsonHelper;
import com.fenvaza.mallcomm.Helpers.Logger;
import com.fenvaza.mallcomm.Helpers.RegionHelper;
import com.fenvaza.mallcomm.Registration.RegisterActivity;

import java.net.UnknownHostException;

import org.json.JSONArray;
import org.json.JSONObject;

import text.SortKeys;

import api.ApiResponse;

public class SearchCentreActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;
    /**
     * Stays 0 unless the intent carries a positive register_mode; launch always passes 2.
     */
    public int registerMode = 0;

    /**
     * id and name come from each search result; countryCode stays null when the result has no
     * country_code.
     */
    public static class Centre {
        public int id;
        public String name;
        public String countryCode;
    }

    @SuppressLint("CommitPrefEdits")
    private class CentreSearchTask extends AsyncTask<String, Void, JSONObject> {
        /**
         * Kept on the task so onPostExecute can test the query against the test-centre entry.
         */
        String query = "";

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject json = new JSONObject();

            try {
                query = params[0];
                // The raw input text is sent as the search parameter of the centres/search/
                // endpoint.
                String jsonStr = new ApiHelper(SearchCentreActivity.this).getApiUrl("centres/search/", "search=" + query);
                Logger.log("SEARCH_CENTERS", jsonStr);
                json = JsonHelper.fetchJson(jsonStr);
            } catch (UnknownHostException e) {
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            return json;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // Dismisses the progress dialog and re-enables the input before the result is checked,
            // so the screen is usable whether or not the search succeeded.
            progressDialog.dismiss();
            EditText searchInput = (EditText) findViewById(R.id.scInput);
            searchInput.setEnabled(true);

            if (jsonObject != null) {
                try {
                    JSONArray results = jsonObject.getJSONArray("results");
                    LinearLayout childView = (LinearLayout) findViewById(R.id.linearScrollViewChild);
                    // Old results are removed, so each search replaces the list instead of adding
                    // to it.
                    childView.removeAllViews();

                    // Show test centre button if debug mode
                    if (DeviceUtils.isDebugBuild() && DebugTracer.getInstance().isEnabled() && (RegionHelper.getInstance().getRegion() == RegionHelper.Region.UK) && SortKeys.matches("Test Centre", query)) {
                        Centre testCentre = new Centre();
                        testCentre.id = 1;
                        testCentre.name = "# Test centre #";
                        testCentre.countryCode = RegionHelper.Region.UK.getCode();
                        addCentreButton(childView, testCentre);
                    }

                    // Show search results
                    for (int i=0;i<results.length();i++){
                        JSONObject centre = (JSONObject) results.getJSONObject(i);
                        Centre centreObj = new Centre();
                        centreObj.id = centre.getInt("id");
                        centreObj.name = centre.getString("name");
                        if (centre.has("country_code")) centreObj.countryCode = centre.getString("country_code");
                        addCentreButton(childView, centreObj);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                AlertDialogs.showNoInternetDialog(SearchCentreActivity.this);
            }
        }
    }

    private Button addCentreButton(LinearLayout childView, Centre centreObj) {
        LayoutInflater inflater = getLayoutInflater();
        Button newBtn = (Button) inflater.inflate(R.layout.layout_search_centre, childView, false);
        childView.addView(newBtn);
        // The tag carries the Centre, which centreSelected reads back from the clicked view.
        newBtn.setOnClickListener(this::centreSelected);
        newBtn.setText(centreObj.name);
        newBtn.setTag(centreObj);
        return newBtn;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        return;
    }

    /**
     * Opens the search when search_centres is 1. Otherwise it goes straight to registration with
     * the configured centreid, or 0 when that resource is not positive. register_mode 2 is used
     * either way.
     */
    public static void launch(Activity activity) {
        if (activity.getResources().getInteger(R.integer.search_centres) == 1) {
            Intent intent = new Intent(activity, SearchCentreActivity.class);
            intent.putExtra("register_mode", 2);
            activity.startActivity(intent);
        } else {
            int selectedCentre = 0;
            if (activity.getResources().getInteger(R.integer.centreid) > 0) {
                selectedCentre = activity.getResources().getInteger(R.integer.centreid);
            }
            RegisterActivity.launch(activity, 2, selectedCentre);
        }
    }

    public void centreSelected(View view) {
        Centre centreObj = (Centre) view.getTag();
        try {

            // The region is set before registration starts, so registration runs in the centre's
            // country; countryCode may be null here.
            RegionHelper.getInstance().setRegionByCode(centreObj.countryCode);
            RegisterActivity.launch(this, registerMode, centreObj.id);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only on the region button, and only when region change in search is enabled; the
     * callback rebinds the button once the switch finishes.
     */
    public void onClick(View v) {
        if (v != null && v.getId() == R.id.button_change_region) {
            if (RegionHelper.isRegionChangeInSearch()) RegionHelper.switchRegion(this, this::onRegionChanged);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_centre);
        ActionBarHelper.setupToolbarDefault(this, true);

        // Only a positive extra replaces the default of 0.
        if (getIntent().getExtras() != null && getIntent().getExtras().getInt("register_mode", 0) > 0) {
            registerMode = getIntent().getExtras().getInt("register_mode", 0);
        }

        TextView text1 = (TextView) findViewById(R.id.scText1);
        TextView text2 = (TextView) findViewById(R.id.scText2);
        Button button1 = (Button) findViewById(R.id.scButton1);
        EditText input1 = (EditText) findViewById(R.id.scInput);
        button1.setOnClickListener(this::searchCentreGo);

        text1.setTypeface(DeviceUtils.loadTypeface(this, getString(R.string.font_scText1)));
        text2.setTypeface(DeviceUtils.loadTypeface(this, getString(R.string.font_scText2)));
        button1.setTypeface(DeviceUtils.loadTypeface(this, getString(R.string.font_scButton1)));
        DeviceUtils.applyDefaultStyle(input1);
    }

    /**
     * Dismisses a progress dialog still showing from an unfinished search so that it is not left
     * attached to a destroyed window.
     */
    @Override
    public void onDestroy() {
        if(progressDialog!=null) progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar Up button behaves exactly like Back.
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshRegionButton();
    }

    /**
     * Colours the region button white and binds it to the current region, but only when region
     * change in search is enabled and the view is a Button.
     */
    public void refreshRegionButton() {
        if (RegionHelper.isRegionChangeInSearch()) {
            View view = findViewById(R.id.button_change_region);
            if (view instanceof Button) {
                Button button = (Button) view;
                button.setTextColor(Color.WHITE);
                RegionHelper.bindRegionButton(button);
            }
        }
    }

    /**
     * The input stays disabled and the keyboard hidden until onPostExecute re-enables the input.
     */
    public void searchCentreGo(final View v) {
        EditText searchInput = (EditText) findViewById(R.id.scInput);
        searchInput.setEnabled(false);
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        progressDialog = ProgressDialog.show(SearchCentreActivity.this, getString(R.string.please_wait), getString(R.string.fetching_data));
        String searchStr = searchInput.getText().toString();
        // THREAD_POOL_EXECUTOR runs the search in parallel instead of queuing it behind other
        // AsyncTasks on the default serial executor.
        new CentreSearchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, searchStr);
    }

    private void onRegionChanged(ApiResponse response) {
        refreshRegionButton();
    }

}
