/*
 * Lets a developer choose which backend endpoints the app talks to, in four lists: API, plugin,
 * payment and food ordering. onCreate builds each list as a sorted set from region-dependent
 * defaults plus a set stored in RegionHelper's preferences, and shows it through an ApiLogAdapter.
 * A tap makes the item current in DebugTracer, and a long tap removes a non-default item and
 * rewrites the stored set. API and plugin entries can be added through a dialog, and choosing an
 * API URL marks the screen so that leaving it clears caches.
 */
package com.fenvaza.mallcomm.LoginActivity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.ActionBarHelper;
import com.fenvaza.mallcomm.Helpers.CacheResetHelper;
import com.fenvaza.mallcomm.Helpers.DebugTracer;
import com.fenvaza.mallcomm.Helpers.RegionHelper;
import com.fenvaza.mallcomm.MallcommApplication;

import app.resources2.BaseActivity;

import text.SortKeys;

import java.util.Collections;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

public class DevModeActivity extends BaseActivity {

    //debug part

    Set<String> apiUrls;
    /**
     * The defaults are kept separately so that long-click removal can refuse them; each onCreate
     * rebuilds them from the current region.
     */
    Set<String> defaultApiUrls;
    ApiLogAdapter apiAdapter;

    Set<String> pluginUrls;
    Set<String> defaultPluginUrls;
    ApiLogAdapter pluginAdapter;

    Set<String> paymentUrls;
    Set<String> defaultPaymentUrls;
    ApiLogAdapter paymentAdapter;

    Set<String> foodOrderingUrls;
    Set<String> defaultFoodOrderingUrls;
    ApiLogAdapter foodOrderingAdapter;

    /**
     * Only tapping an API entry sets this; onBackPressed reads it to decide whether caches are
     * cleared on exit.
     */
    boolean apiChanged = false;

    /**
     * Input that DebugTracer accepts as a URL is used as is; anything else replaces each "$" in
     * the url_api_template string, so the text can be a short name. The entry goes into both the
     * adapter and the set. The whole set, defaults included, is then stored under DEV_MODE_API_SET
     * so it is merged back next time.
     */
    public void addApiUrl(String url) {
        String str = DebugTracer.isValidUrl(url)
                ? url
                : MallcommApplication.getStringRes(R.string.url_api_template).replace("$", url);

        apiAdapter.addItem(str);
        apiUrls.add(str);

        RegionHelper.getPrefs()
                .edit()
                .putStringSet("DEV_MODE_API_SET", apiUrls)
                .apply();
    }

    public void addPluginUrl(String url) {
        String str = DebugTracer.isValidUrl(url)
                ? url
                : "https://" + url + ".backend-uk.example";

        pluginAdapter.addItem(str);
        pluginUrls.add(str);

        RegionHelper.getPrefs()
                .edit()
                .putStringSet("DEV_MODE_PLUGIN_SET", pluginUrls)
                .apply();
    }

    /**
     * The dialog layout decides which list gets the new entry: dev_mode_change_api feeds the API
     * list and any other layout feeds the plugin list.
     */
    public void showAddDialog(int layout) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dev_mode_update_api_and_plugins);

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(layout, null);
        builder.setView(dialogView);

        // The builder's no-op listener never takes effect on a click. After show(), the button's
        // own click listener is replaced below, which bypasses the dialog's automatic dismissal,
        // so onAddDialogConfirm closes the dialog itself.
        builder.setPositiveButton(R.string.dev_mode_add_new, DevModeActivity::onAddNewDialog);
        builder.setNegativeButton(R.string.cancel, DevModeActivity::cancelDialog);

        AlertDialog dialog = builder.create();
        dialog.show();

        // getButton returns the button only after show() has created the dialog's views, so this
        // lookup must come after dialog.show().
        Button confirmButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

        confirmButton.setOnClickListener(v -> onAddDialogConfirm(dialogView, layout, dialog, v));
    }

    /**
     * The Cancel button uses this; cancel() then dismiss() closes the dialog.
     */
    private static void cancelDialog(DialogInterface dlg, int which) {
        dlg.cancel();
        dlg.dismiss();
    }

    /**
     * The layout passed from showAddDialog picks the target list, and the dialog closes only after
     * the entry is stored.
     */
    private void onAddDialogConfirm(View dialogView, int layout, AlertDialog dialog, View v) {
        EditText text = dialogView.findViewById(R.id.editTextDev);

        String url = text.getText().toString();

        if (layout == R.layout.dev_mode_change_api) {
            addApiUrl(url);
        } else {
            addPluginUrl(url);
        }

        dialog.cancel();
        dialog.dismiss();
    }

    private static void onAddNewDialog(DialogInterface dlg, int which) {}

    /**
     * Each add button opens the dialog with the layout that routes its input to the matching list.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.apiAddButton:
                showAddDialog(R.layout.dev_mode_change_api);
                break;

            case R.id.pluginAddButton:
                showAddDialog(R.layout.dev_mode_change_plugin);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // After a new API URL was picked, the caches are cleared and the activity finishes instead
        // of using the default back handling.
        if (apiChanged) {
            CacheResetHelper.clearCaches();
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dev_mode_list);

        ActionBarHelper.setupToolbarDefault(this, true);

        // The region is read once and chooses the default entries for all four lists.
        RegionHelper.Region region = RegionHelper.getInstance().getRegion();

        // A TreeSet ordered by SortKeys.COMPARATOR keeps entries sorted and drops any that the
        // comparator ranks as equal, so a default that is also stored appears once.
        defaultApiUrls = new TreeSet<>(SortKeys.COMPARATOR);

        if (region == RegionHelper.Region.US) {
            defaultApiUrls.add(MallcommApplication.getStringRes(R.string.url_us_api));
            defaultApiUrls.add("https://staging-api.backend-us.example/app/v4.1");
            defaultApiUrls.add("https://release-api.backend-us.example/app/v4.1");
        } else {
            defaultApiUrls.add(MallcommApplication.getStringRes(R.string.url_uk_api));
            defaultApiUrls.add("https://dev-api.backend-uk.example/app/v4.1");
            defaultApiUrls.add("https://staging-api.backend-uk.example/app/v4.1");

            // The UK defaults also get numbered hosts: these loops add dev1 to dev10 and staging1
            // to staging5 variants.
            for(int i = 1; i <= 10; ++i) {
                defaultApiUrls.add("https://dev" + i + "-api.backend-uk.example/app/v4.1");
            }

            for(int i = 1; i <= 5; ++i) {
                defaultApiUrls.add("https://staging" + i + "-api.backend-uk-app.example/app/v4.1");
            }

            defaultApiUrls.add("https://release-api.backend-uk.example/app/v4.1");
            defaultApiUrls.add("https://alpha-api.backend-uk.example/app/v4.1");
            defaultApiUrls.add("https://bravo-api.backend-uk.example/app/v4.1");
            defaultApiUrls.add("https://gamma-api.backend-uk.example/app/v4.1");
            defaultApiUrls.add("https://delta-api.backend-uk.example/app/v4.1");
            defaultApiUrls.add("https://omega-api.backend-uk.example/app/v4.1");
        }

        // This holds values saved by addApiUrl or a long-click removal on earlier visits, or an
        // empty set when none were saved.
        Set<String> apiSet = RegionHelper
                .getPrefs()
                .getStringSet("DEV_MODE_API_SET", Collections.emptySet());

        // The stored set is copied into a new TreeSet rather than edited in place, since a set
        // returned by SharedPreferences must not be modified.
        apiUrls = new TreeSet<>(SortKeys.COMPARATOR);

        apiUrls.addAll(defaultApiUrls);

        // getStringSet is given an empty set as its default, and requireNonNull throws if a null
        // still comes back.
        apiUrls.addAll(Objects.requireNonNull(apiSet));



        RecyclerView rcApiUrls = findViewById(R.id.rcAPI);

        apiAdapter = new ApiLogAdapter(this, apiUrls);
        // The adapter marks as selected whichever URL DebugTracer currently holds.
        apiAdapter.setSelectedItem(DebugTracer.getInstance().getApiUrl());
        apiAdapter.setListener(new ApiLogAdapter.ApiItemListener() {

            @Override
            public void onItemLongClick(String item, int position) {

                // Defaults cannot be removed; a long tap on one does nothing.
                if (defaultApiUrls.contains(item)) {
                    return;
                }

                // removeItem gets both the item and its position, and notifyDataSetChanged then
                // redraws the whole list.
                apiAdapter.removeItem(item, position);
                apiAdapter.notifyDataSetChanged();

                apiUrls.remove(item);

                // The set is written back after removal so the entry stays gone on the next visit;
                // as in addApiUrl, the stored set includes the defaults.
                RegionHelper.getPrefs()
                        .edit()
                        .remove("DEV_MODE_API_SET")
                        .putStringSet("DEV_MODE_API_SET", apiUrls)
                        .apply();

            }

            @Override
            public void onItemClick(String logApi) {
                // The choice goes to DebugTracer at once, and apiChanged makes leaving the screen
                // clear caches.
                DebugTracer.getInstance().setApiUrl(logApi);
                apiAdapter.setSelectedItem(logApi);

                apiChanged = true;
            }

        });

        rcApiUrls.setAdapter(apiAdapter);
        // Each list uses a vertical, non-reversed LinearLayoutManager.
        rcApiUrls.setLayoutManager( new LinearLayoutManager(this, RecyclerView.VERTICAL, false));



        // The plugin defaults follow the API pattern: the UK dev and staging hosts come partly
        // from string resources, plus numbered dev1 to dev10 and staging1 to staging5 variants.
        defaultPluginUrls = new TreeSet<>(SortKeys.COMPARATOR);

        if (region == RegionHelper.Region.US) {
            defaultPluginUrls.add(MallcommApplication.getStringRes(R.string.url_us_plugins));
            defaultPluginUrls.add("https://staging-plugins.backend-us.example");
            defaultPluginUrls.add("https://release-plugins.backend-us.example");
        } else {
            defaultPluginUrls.add(MallcommApplication.getStringRes(R.string.url_uk_plugins));

            defaultPluginUrls.add(MallcommApplication.getStringRes(R.string.url_plugins_dev));
            defaultPluginUrls.add(MallcommApplication.getStringRes(R.string.url_plugins_staging));

            defaultPluginUrls.add("https://release-plugins.backend-uk.example");
            defaultPluginUrls.add("https://alpha-plugins.backend-uk.example");
            defaultPluginUrls.add("https://bravo-plugins.backend-uk.example");
            defaultPluginUrls.add("https://gamma-plugins.backend-uk.example");
            defaultPluginUrls.add("https://delta-plugins.backend-uk.example");
            defaultPluginUrls.add("https://omega-plugins.backend-uk.example");

            for(int i = 1; i <= 10; ++i) {
                defaultPluginUrls.add("https://dev" + i + "-plugins.backend-uk.example");
            }

            for(int i = 1; i <= 5; ++i) {
                defaultPluginUrls.add("https://staging" + i + "-plugins.backend-uk-app.example");
            }
        }

        Set<String> pluginSet = RegionHelper
                .getPrefs()
                .getStringSet("DEV_MODE_PLUGIN_SET", Collections.emptySet());

        pluginUrls = new TreeSet<>(SortKeys.COMPARATOR);

        pluginUrls.addAll(defaultPluginUrls);

        pluginUrls.addAll(Objects.requireNonNull(pluginSet));

        RecyclerView rcPluginUrls = findViewById(R.id.rcPlugins);

        pluginAdapter = new ApiLogAdapter(this, pluginUrls);
        pluginAdapter.setSelectedItem( DebugTracer.getInstance().getPluginsUrl() );
        pluginAdapter.setListener( new ApiLogAdapter.ApiItemListener( )
        {

            @Override
            public void onItemLongClick(String item, int position)
            {
                if( defaultPluginUrls.contains(item)) return;

                pluginAdapter.removeItem(item, position);
                pluginAdapter.notifyDataSetChanged();

                pluginUrls.remove(item);

                RegionHelper.getPrefs()
                        .edit()
                        .remove("DEV_MODE_PLUGIN_SET")
                        .putStringSet("DEV_MODE_PLUGIN_SET", pluginUrls).apply();

            }

            @Override
            public void onItemClick( String logApi )
            {
                // Unlike an API choice, a plugin choice does not set apiChanged, so leaving the
                // screen does not clear caches.
                DebugTracer.getInstance().setPluginsUrl( logApi );
                pluginAdapter.setSelectedItem( logApi );
            }
        });

        rcPluginUrls.setAdapter( pluginAdapter );
        rcPluginUrls.setLayoutManager( new LinearLayoutManager(this, RecyclerView.VERTICAL, false));



//        Payemnts

        defaultPaymentUrls = new TreeSet<>(SortKeys.COMPARATOR);

        // The US gets one payment default from resources; other regions get their resource entry
        // plus one fixed host.
        if(region == RegionHelper.Region.US) {
            defaultPaymentUrls.add(MallcommApplication.getStringRes(R.string.url_us_payments));
        }else{
            defaultPaymentUrls.add(MallcommApplication.getStringRes(R.string.url_uk_payments));
            defaultPaymentUrls.add("https://delta-pay.backend-uk.example/api");
        }

        // Only defaults and entries already stored under DEV_MODE_PAYMENTS_SET fill this list,
        // since the add dialog feeds only the API and plugin lists.
        Set<String> paymentSet = RegionHelper.getPrefs().getStringSet("DEV_MODE_PAYMENTS_SET",Collections.emptySet());

        paymentUrls = new TreeSet<>(SortKeys.COMPARATOR);
        paymentUrls.addAll(defaultPaymentUrls);
        paymentUrls.addAll(Objects.requireNonNull(paymentSet));

        RecyclerView rcPaymentUrls  = findViewById(R.id.rcPayments);

        paymentAdapter  =  new ApiLogAdapter(this, paymentUrls);
        paymentAdapter.setSelectedItem( DebugTracer.getInstance().getPaymentsUrl() );
        paymentAdapter.setListener( new ApiLogAdapter.ApiItemListener( )
        {

            @Override
            public void onItemLongClick(String item, int position)
            {
                // The removal rule matches the other lists: defaults stay, and the remaining set
                // is stored under DEV_MODE_PAYMENTS_SET.
                if( defaultPaymentUrls.contains(item)) return;

                paymentAdapter.removeItem(item, position);
                paymentAdapter.notifyDataSetChanged();

                paymentUrls.remove(item);

                RegionHelper.getPrefs()
                        .edit()
                        .remove("DEV_MODE_PAYMENTS_SET")
                        .putStringSet("DEV_MODE_PAYMENTS_SET", paymentUrls).apply();

            }

            @Override
            public void onItemClick( String logApi )
            {
                DebugTracer.getInstance().setPaymentsUrl( logApi );
                paymentAdapter.setSelectedItem( logApi );
            }
        });

        rcPaymentUrls.setAdapter( paymentAdapter );
        rcPaymentUrls.setLayoutManager( new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

// Food Ordering

        defaultFoodOrderingUrls = new TreeSet<>(SortKeys.COMPARATOR);

        // Food ordering repeats the payment pattern with its own key, DEV_MODE_FOOD_ORDERING_SET,
        // and DebugTracer's food ordering URL.
        if(region == RegionHelper.Region.US) {
            defaultFoodOrderingUrls.add(MallcommApplication.getStringRes(R.string.url_us_food_ordering));
        }else{
            defaultFoodOrderingUrls.add(MallcommApplication.getStringRes(R.string.url_uk_food_ordering));
            defaultFoodOrderingUrls.add("https://omega-food.backend-uk.example/api");
        }

        Set<String> foodSet = RegionHelper.getPrefs().getStringSet("DEV_MODE_FOOD_ORDERING_SET",Collections.emptySet());

        foodOrderingUrls = new TreeSet<>(SortKeys.COMPARATOR);
        foodOrderingUrls.addAll(defaultFoodOrderingUrls);
        foodOrderingUrls.addAll(Objects.requireNonNull(foodSet));

        RecyclerView rcFoodIrderUrls  = findViewById(R.id.rcFoodOrdering);

        foodOrderingAdapter  =  new ApiLogAdapter(this, foodOrderingUrls);
        foodOrderingAdapter.setSelectedItem( DebugTracer.getInstance().getFoodOrderingUrl() );
        foodOrderingAdapter.setListener( new ApiLogAdapter.ApiItemListener( )
        {

            @Override
            public void onItemLongClick(String item, int position)
            {
                if( defaultFoodOrderingUrls.contains(item)) return;

                foodOrderingAdapter.removeItem(item, position);
                foodOrderingAdapter.notifyDataSetChanged();

                foodOrderingUrls.remove(item);

                RegionHelper.getPrefs()
                        .edit()
                        .remove("DEV_MODE_FOOD_ORDERING_SET")
                        .putStringSet("DEV_MODE_FOOD_ORDERING_SET", foodOrderingUrls).apply();

            }

            @Override
            public void onItemClick( String logApi )
            {
                DebugTracer.getInstance().setFoodOrderingUrl( logApi );
                foodOrderingAdapter.setSelectedItem( logApi );
            }
        });

        rcFoodIrderUrls.setAdapter( foodOrderingAdapter );
        rcFoodIrderUrls.setLayoutManager( new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if( item.getItemId() == android.R.id.home ) {
            // Home goes through this class's onBackPressed, so leaving by the toolbar also clears
            // caches after an API change.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
