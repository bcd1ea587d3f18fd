/*
 * Holds one switch option read from JSON. It carries the local id it targets plus the category id,
 * stream id and push data that PortfolioCheck copies onto a notification.
 */
package notifications;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import org.json.JSONObject;

public class SwitchOption {
  final int localId;
  final int categoryId;
  final int streamId;

  final PushData pushData;

  public SwitchOption(JSONObject json) {
    // Each id is read under both the underscored and the joined key spellings.
    localId = JsonHelper.getFirstInt(json, "local_id", "localid");
    categoryId = JsonHelper.getFirstInt(json, "category_id", "categoryid");
    streamId = JsonHelper.getFirstInt(json, "stream_id", "streamid");
    pushData = new PushData(JsonHelper.getObject(json, "push_data"));
  }

  @Override
  public String toString() {
    return (
      "SwitchOption{" +
      "localId=" +
      localId +
      ", categoryId=" +
      categoryId +
      ", streamId=" +
      streamId +
      ", pushData=" +
      pushData +
      '}'
    );
  }
}
