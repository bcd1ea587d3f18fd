/*
 * Wraps a notification's extra payload as its raw JSON text and as a parsed JSONObject. Emptiness
 * is judged by the raw text alone. The no-argument form and an empty string count as empty. An
 * empty JSONObject becomes "{}", which does not count as empty.
 */
package notifications;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import org.json.JSONObject;

import app.json.JsonSerializable;

public class PushData implements JsonSerializable {
  private final String rawJson;
  private final JSONObject json;

  public PushData() {
    this.rawJson = "";
    this.json = new JSONObject();
  }

  public PushData(String json) {
    rawJson = json;
    this.json = JsonHelper.parse(rawJson);
  }

  public PushData(JSONObject json) {
    rawJson = json.toString();
    this.json = json;
  }

  public String getRawJson() {
    return this.rawJson;
  }

  public boolean isEmpty() {
    return this.rawJson.length() == 0;
  }

  /**
   * Both getters read from the parsed object, never from the raw text.
   */
  public int getIntValue(String key) {
    return JsonHelper.getInt(json, key);
  }

  public String getStringValue(String key) {
    return JsonHelper.getString(json, key);
  }

  @Override
  public JSONObject toJson() {
    return json;
  }

  @Override
  public String toString() {
    return "PushData{" +
      "string='" +
      rawJson +
      '\'' +
      ", json=" +
      json +
      '}';
  }
}
