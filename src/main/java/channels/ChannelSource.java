/*
 * Holds the channel options of a centre, read from an API response. Only a successful response
 * with an array is read, and each object element becomes a ChannelOption. The no-argument
 * constructor gives an empty source to use before any response. findOption looks up a channel's
 * option among them.
 */
package channels;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import api.ApiResponse;
import app.model.AppChannel;

/**
 * The channels of a centre (centres/app_channels: an array of ChannelOption objects).
 */
public class ChannelSource {
    private final List<ChannelOption> options;

    public ChannelSource() {
        // Empty until a response is available, so findOption returns null and getCount returns 0.
        options = Collections.emptyList();
    }

    public ChannelSource(ApiResponse<ChannelSource> response) {
        List<ChannelOption> list = new ArrayList<>();
        JSONArray array = response.isSuccess() ? response.getArray() : null;
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                if (json != null) list.add(new ChannelOption(json));
            }
        }
        // Wrapped as unmodifiable so callers of getOptions cannot change the list.
        options = Collections.unmodifiableList(list);
    }

    public int getCount() {
        return options.size();
    }

    public List<ChannelOption> getOptions() {
        return options;
    }

    /**
     * The option of the channel, or null.
     */
    public ChannelOption findOption(AppChannel channel) {
        for (ChannelOption option : options) {
            // Channels are compared with ==, and the first matching option wins if a channel
            // appears more than once.
            if (option.getChannel() == channel) return option;
        }
        return null;
    }
}
