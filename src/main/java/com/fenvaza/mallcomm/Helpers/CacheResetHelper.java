/*
 * Clears the settings cache, resets the database, then restarts the process; the restart comes
 * last.
 */
package com.fenvaza.mallcomm.Helpers;

import com.fenvaza.mallcomm.MallcommApplication;

import app.fragment.SettingsFragment;

public class CacheResetHelper {

  public static void clearCaches() {
    SettingsFragment.clearCache();
    SettingsFragment.resetDatabase();
    MallcommApplication.restartProcess();
  }

}
