/*
 * Activity that lists four storage categories through data binding and clears the selected ones
 * when a button is pressed. StorageState owns one StorageCategory per type plus the anySelected
 * flag. The activity observes every category's selected LiveData to tint the clear button and keep
 * anySelected current. A click clears each selected category, database last, then refreshes every
 * count. Clearing the database resets it and restarts the process, showing a warning dialog until
 * the user has confirmed it once.
 */
package com.fenvaza.mallcomm.storage.management;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.ActionBarHelper;
import com.fenvaza.mallcomm.MallcommApplication;

import app.fragment.SettingsFragment;
import app.resources2.BaseActivity;

import databinding.ContentStorageManagementLayoutBinding;

import java.util.HashMap;
import java.util.Map;

public class StorageManagement extends BaseActivity {

    /**
     * Shared state bound to the layout; categories is keyed by type, so each type appears at most
     * once.
     */
    public static class StorageState {
        public Map<StorageCategory.StorageType, StorageCategory> categories = new HashMap<>();
        public MutableLiveData<Boolean> anySelected = new MutableLiveData<>();

        /**
         * A null selection value counts as not selected.
         */
        private boolean noneSelected() {
            for (StorageCategory category : categories.values()) {
                if (BooleanUtils.isTrue(category.selected.getValue()))
                    return false;
            }
            return true;
        }

        /**
         * The same observer is registered on every category, so it fires for a change in any one
         * of them and receives only that category's new value.
         */
        private void observeAll(LifecycleOwner owner, Observer<Boolean> observer) {
            for (StorageCategory category : categories.values()) {
                category.selected.observe(owner, observer);
            }
        }

        public void clearSelected(Context context) {
            for (StorageCategory category : categories.values()) {
                // The HashMap has no fixed iteration order, so the database entry is skipped here
                // and handled separately below.
                if (category.type == StorageCategory.StorageType.database) continue;
                category.clear(context);
            }

            // Clear the database last, since it may prompt for an app restart
            if (categories.containsKey(StorageCategory.StorageType.database)) {
                StorageCategory category = categories.get(StorageCategory.StorageType.database);
                if (category != null) {
                    category.clear(context);
                }
            }
        }

        public void refreshAll() {
            for (StorageCategory category : categories.values()) {
                category.refresh();
            }
        }

        /**
         * The only instance comes from the activity's storageState field; it creates all four
         * categories, each of which schedules its own first refresh.
         */
        private StorageState() {
            addCategory(StorageCategory.StorageType.database);
            addCategory(StorageCategory.StorageType.icons);
            addCategory(StorageCategory.StorageType.documents);
            addCategory(StorageCategory.StorageType.imageCache);
        }

        private void addCategory(StorageCategory.StorageType type) {
            categories.put(type, new StorageCategory(type));
        }

        public static class BooleanUtils {
            /**
             * Returns the canonical Boolean constant matching val.
             */
            public static Boolean box(Boolean val) {
                return val ? Boolean.TRUE : Boolean.FALSE;
            }

            /**
             * Null-safe check for LiveData values that have never been set.
             */
            public static boolean isTrue(Boolean val){
                return val != null && val;
            }
        }
    }

    /**
     * The database is reset before the dialog appears, so cancelling only skips the restart, not
     * the reset. After one confirmation, "dialog_shown" is true in "userPrefs" and later calls
     * restart at once with no prompt.
     */
    public static void showRestartWarning(Context context) {
        SharedPreferences sharedPreferences = MallcommApplication.getInstance().getSharedPreferences("userPrefs", MODE_PRIVATE);
        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();

        SettingsFragment.resetDatabase();

        if (!sharedPreferences.getBoolean("dialog_shown", false)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.app_restart_warning_title);
            builder.setMessage(R.string.app_restart_warning_message);

            builder.setPositiveButton(R.string.ok, (dialog, which) -> onRestartConfirmed(sharedPreferencesEditor, dialog, which));
            builder.setNegativeButton(R.string.cancel, StorageManagement::onRestartCancelled);
            builder.show();
        } else {
            MallcommApplication.restartProcess();
        }
    }

    public StorageState storageState = new StorageState();

    /**
     * Records that the warning was accepted, so showRestartWarning skips the dialog on later
     * calls, then restarts the process.
     */
    private static void onRestartConfirmed(SharedPreferences.Editor sharedPreferencesEditor, DialogInterface dialog, int which) {
        sharedPreferencesEditor.putBoolean("dialog_shown", true);
        sharedPreferencesEditor.apply();

        MallcommApplication.restartProcess();
    }

    /**
     * Cancel leaves the flag unset, so the dialog appears again on the next database clear.
     */
    private static void onRestartCancelled(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    int activeColor;

    /**
     * Receives one category's new value. True sets anySelected and tints the button at once; false
     * clears both only when no category is still selected, so turning off one of two selected
     * switches leaves the tint on.
     */
    private void updateSwitchTint(Boolean selected) {
        if (Boolean.TRUE.equals(selected)) {
            storageState.anySelected.setValue(true);
            // setBackgroundTintList is available only from API 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                clearButton.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.switch_active));
            }
        } else if (storageState.noneSelected()) {
            storageState.anySelected.setValue(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                clearButton.setBackgroundTintList(null);
            }
        }
    }

    TextView clearButton;

    /**
     * Counts are re-read right after the clear calls return.
     */
    private void onClearClicked(View view) {
        storageState.clearSelected(this);
        refreshCategories();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ContentStorageManagementLayoutBinding binding = DataBindingUtil.setContentView(this,
                R.layout.content_storage_management_layout);
        // The binding reads storageState, so the field must already be built here; setting the
        // lifecycle owner lets the layout follow LiveData updates.
        binding.setStorageState(storageState);
        binding.setLifecycleOwner(this);
        binding.executePendingBindings();

        activeColor = getResources().getColor(R.color.switch_active);


        ActionBarHelper.setupToolbarDefault(this, true);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.storage_data_toolbar_title);

        refreshCategories();

        // LiveData dispatches to an observer only once the activity is started, after onCreate
        // returns, so clearButton is assigned before updateSwitchTint first runs.
        storageState.observeAll(this, this::updateSwitchTint);

        clearButton = findViewById(R.id.clear_directories);
        clearButton.setOnClickListener(this::onClearClicked);
    }

    public void refreshCategories() {
        storageState.refreshAll();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
