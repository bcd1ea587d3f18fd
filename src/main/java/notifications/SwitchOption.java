package notifications;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import org.json.JSONObject;

public class SwitchOption {
  final int localId;
  final int categoryId;
  final int streamId;

  final PushData pushData;

  /**
   * Each id is read from either its snake_case or its joined-up key. push_data is a nested object
   * wrapped as PushData.
   */
  public SwitchOption(JSONObject json) {
    localId = JsonHelper.getIntAny(json, "local_id", "localid");
    categoryId = JsonHelper.getIntAny(json, "category_id", "categoryid");
    streamId = JsonHelper.getIntAny(json, "stream_id", "streamid");
    pushData = new PushData(JsonHelper.getJsonObject(json, "push_data"));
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
