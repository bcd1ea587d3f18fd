/*
 * Models one push notification. It can be built with defaults or parsed from JSON, and it writes
 * itself back to JSON. The parsing constructor and setAction keep action and actionType in step.
 * The category id, stream id and appAlert decide whether the notification is category-only, a
 * stream item or suppressed. PortfolioCheck rewrites the action, ids and push data through the
 * setters.
 */
package notifications;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import org.json.JSONObject;

import app.json.JsonSerializable;
import app.time.DateTime;

public class PushNotification implements JsonSerializable {
  public int pushNotificationId;
  public DateTime sentAt;
  public String title;
  public String message;
  public String action;
  public NotificationType actionType;
  public int streamId;
  public int categoryId;
  public int badgeIncrement;
  public boolean appAlert;

  public PushData pushData;

  public PushNotification() {
    this.pushNotificationId = 0;
    this.sentAt = DateTime.now();
    this.title = "";
    this.message = "";
    this.action = "";
    this.actionType = NotificationType.Unknown;
    this.streamId = 0;
    this.categoryId = 0;
    this.badgeIncrement = 0;
    this.appAlert = false;
    this.pushData = new PushData();
  }

  /**
   * Re-derives actionType from the given text. Unlike the JSON constructor, it does not trim or
   * lower-case the text first, so "Award_Details" maps to Unknown.
   */
  public void setAction(String action) {
    this.action = action;
    this.actionType = NotificationType.fromAction(action);
  }

  /**
   * Uses the same keys the JSON constructor reads. appAlert is written as source "appalert" or "",
   * and push data as its raw text. Any put failure is printed, and whatever was already added is
   * returned.
   */
  @Override
  public JSONObject toJson() {
    JSONObject json = new JSONObject();
    try {
      json.put("push_notification_id", this.pushNotificationId);
      json.put("sent_at", this.sentAt.format());
      json.put("title", this.title);
      json.put("message", this.message);
      json.put("action", this.action);
      json.put("stream_id", this.streamId);
      json.put("category_id", this.categoryId);
      json.put("badge_increment", this.badgeIncrement);
      json.put("source", appAlert ? "appalert" : "");
      json.put("push_data", pushData.getRawJson());
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return json;
  }

  /**
   * Each field is looked up under one or more key spellings. The title is looked up under "title"
   * and "category", and the stream id also under a bare "id".
   */
  public PushNotification(JSONObject json) {
    this.pushNotificationId =
      JsonHelper.getInt(json, "push_notification_id", 0);
    this.sentAt = JsonHelper.getDateTime(json, "sent_at");
    this.title = JsonHelper.getFirstString(json, "title", "category");
    this.message = JsonHelper.getString(json, "message");

    // Normalised before matching, so " Award_Details " maps to AwardDetails.
    this.action = JsonHelper.getString(json,"action").trim().toLowerCase();
    this.actionType = NotificationType.fromAction(this.action);

    this.streamId = JsonHelper.getFirstInt(json, "stream_id", "streamid", "id");
    this.categoryId = JsonHelper.getFirstInt(json, "category_id", "categoryid");
    this.badgeIncrement = JsonHelper.getFirstInt(json, "badge_increment");

    // Any source other than "appalert", after trimming and ignoring case, leaves appAlert false.
    // For example, "AppAlert " counts as an alert.
    this.appAlert =
      ("appalert".equals(
          JsonHelper
            .getString(json, "source")
            .trim()
            .toLowerCase())
      );

    this.pushData =
      new PushData(JsonHelper.getString(json, "push_data"));
  }

  public NotificationType getActionType() {
    return actionType;
  }

  public boolean hasKnownAction() {
    return actionType != NotificationType.Unknown;
  }

  public boolean isAppAlert() {
    return this.appAlert;
  }

  /**
   * Example: category 5 with stream 0 is category-only, and category 5 with stream 9 is a stream
   * item. An app alert is neither and is always suppressed, as is any negative category id.
   */
  public boolean isCategoryOnly() {
    return this.categoryId > 0 && this.streamId <= 0 && !this.appAlert;
  }

  public boolean isSuppressed() {
    return this.appAlert || this.categoryId < 0;
  }

  public boolean isStreamItem() {
    return this.categoryId > 0 && this.streamId > 0 && !this.appAlert;
  }

  public void setCategoryId(int categoryId) {
    this.categoryId = categoryId;
  }

  public void setPushData(PushData pushData) {
    this.pushData = pushData;
  }

  public void setStreamId(int streamId) {
    this.streamId = streamId;
  }

  @Override
  public String toString() {
    return "PushNotification{" +
      "pushNotificationId='" + pushNotificationId + '\'' +
      ", sentAt='" + sentAt + '\'' +
      ", title='" + title + '\'' +
      ", message='" + message + '\'' +
      ", action='" + action + '\'' +
      ", streamId=" + streamId +
      ", categoryId=" + categoryId +
      ", badgeIncrement=" + badgeIncrement +
      ", appAlert=" + appAlert +
      ", pushData=" + pushData +
      '}';
  }
}
