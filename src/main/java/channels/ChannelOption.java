package channels;

import org.json.JSONObject;

import app.model.AppChannel;

/**
 * One channel a centre offers: {"app_channel", "label", "visible" (0 or 1), "checked"}. The label names the
 * channel's store field and account line; without one, the channel's own label is used.
 */
public class ChannelOption {
    private final AppChannel channel;
    private final String label;
    private final boolean visible;
    private final boolean checked;

    ChannelOption(JSONObject json) {
        channel = AppChannel.fromJson(json);
        String text = json.optString("label", "");
        label = text.isEmpty() ? channel.getLabel() : text;
        visible = json.optInt("visible", 1) != 0;
        checked = json.optBoolean("checked", false);
    }

    public AppChannel getChannel() {
        return channel;
    }

    public String getLabel() {
        return label;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isChecked() {
        return checked;
    }
}
