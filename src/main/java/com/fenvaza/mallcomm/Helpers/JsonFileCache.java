/*
 * Stores JSON objects as files in the app's private "jsons" directory, one file per config type
 * and parent key. writeJson serializes through openJsonFile, readJson parses through findJsonFile,
 * and both create the directory when it is absent; clearJsonFiles deletes the entries in it.
 * Failures are printed and surface as null or false, never as thrown exceptions.
 */
package com.fenvaza.mallcomm.Helpers;

import com.fenvaza.mallcomm.MallcommApplication;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonFileCache {

  public enum JsonConfigType {

    BOTTOM_BAR_CONFIG("bottom_bar_config"),
    MORE_MENU_CONFIG("more_menu_config"),
    STANDARD_MENU("standard_menu"),
    DASHBOARD_PLUS("dashboard_plus"),
    AVATAR("avatar");

    private final String prefix;

    JsonConfigType(String prefix) {
      this.prefix = prefix;
    }

    /**
     * Prefix and key are joined with no separator, e.g. AVATAR with key "42" gives
     * "avatar42.json".
     */
    public String fileNameFor(String parentKey) {
      return prefix + parentKey + ".json";
    }

    /**
     * Gives the name without any parent key, e.g. "avatar.json", so it is not the name the read
     * and write methods use.
     */
    @Override
    public String toString() {
      return prefix + ".json";
    }
  }

  public static void clearJsonFiles() {
    File jsonDir = getJsonDir();
    // listFiles returns null when the directory cannot be listed, hence the check; subdirectories
    // are not descended into.
    File[] entries = jsonDir.listFiles();
    if (entries != null) {
      for (File entry : entries) {
        entry.delete();
      }
    }
  }

  /**
   * Returns the target File whether or not it exists yet, as the write path needs; null only if no
   * directory is available.
   */
  private static File openJsonFile(JsonConfigType configType, String parentKey) {
    final File structureDir = getJsonDir();
    File targetFile = null;
    if (structureDir != null) {
      if (!structureDir.exists())
        structureDir.mkdirs();
      targetFile = new File(structureDir, configType.fileNameFor(parentKey));
    }
    return targetFile;
  }

  /**
   * Unlike openJsonFile, yields null when the file does not exist, so reads of unwritten configs
   * return null.
   */
  private static File findJsonFile(JsonConfigType configType, String parentKey) {
    File targetFile = null;
    final File structureDir = getJsonDir();

    if (structureDir != null) {
      if (!structureDir.exists())
        structureDir.mkdirs();
      final File check = new File(structureDir, configType.fileNameFor(parentKey));
      if (check.exists())
        targetFile = check;
    }
    return targetFile;
  }

  public static JSONObject readJson(JsonConfigType configType, String parentKey) {
    File configFile = findJsonFile(configType, parentKey);
    FileReader reader = null;
    if (configFile != null && configFile.exists()) {
      try {
        reader = new FileReader(configFile);
        String fromFile = JsonHelper.readToString(reader);
        JSONObject result = new JSONObject(fromFile);
        // Returning here still runs the finally block, so the reader is closed.
        return result;
      } catch (JSONException ex) {
        ex.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      } finally {
        try {
          if (reader != null)
            reader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    // Reached when the file is missing, cannot be read, or does not hold a JSON object.
    return null;
  }

  public static boolean writeJson(JsonConfigType configType, JSONObject data, String parentKey) {
    File targetFile = openJsonFile(configType, parentKey);
    FileWriter writer = null;
    if (targetFile != null) {
      try {
        // FileWriter truncates an existing file, so each write replaces the whole content.
        writer = new FileWriter(targetFile);
        writer.write(data.toString());
        writer.flush();
        return true;
      } catch (IOException ex) {
        ex.printStackTrace();
      } finally {
        try {
          if (writer != null)
            writer.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return false;
  }

  private static File getJsonDir() {
    MallcommApplication application = MallcommApplication.getInstance();
    // Mode 0 equals Context.MODE_PRIVATE; getDir creates the directory if needed.
    File jsonDir = application.getDir("jsons", 0);
    return jsonDir;
  }

}
