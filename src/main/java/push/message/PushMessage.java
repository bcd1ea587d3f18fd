/*
 * Builds a push notification from a string map of message fields, where every key is optional and
 * sets an inherited field only when present. Numeric fields are parsed defensively, so a malformed
 * value never stops construction. Stream and category ids each accept several alternative keys
 * with a fixed precedence.
 */
package push.message;

import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import notifications.NotificationType;
import notifications.PushData;
import notifications.PushNotification;

import strings.StringHelper;

import app.time.DateTime;

public class PushMessage extends PushNotification {

    public PushMessage(Map<String, String> data) {

        // A malformed id is swallowed, and the inherited value is kept.
        if (data.containsKey("push_notification_id")) {
            try {
                this.pushNotificationId = Integer.parseInt(StringHelper.valueOrDefault(data.get("push_notification_id"), "0"));
            } catch (Exception ex) {
            }
        }

        if (data.containsKey("sent_at")) {
            try {
                String sentAt = data.get("sent_at");
                Objects.requireNonNull(sentAt);
                // The time is read as UTC with the pattern's X zone marker, so text ending in "Z"
                // or an offset such as "+01" parses. A null or malformed value leaves sentAt
                // unchanged.
                this.sentAt = DateTime.parse(TimeZone.getTimeZone("UTC"), "yyyy-MM-dd'T'HH:mm:ssX", sentAt);
            } catch (Exception ex) {

            }
        }

        if (data.containsKey("category")) {
            // The category text becomes the notification title.
            this.title = StringHelper.valueOrDefault(data.get("category"), "");
        }

        if (data.containsKey("message")) {
            this.message = StringHelper.valueOrDefault(data.get("message"), "");
        }

        if (data.containsKey("badge_increment")) {
            try {
                // Unlike the notification id, a failed parse resets the badge increment to 0.
                this.badgeIncrement = Integer.parseInt(StringHelper.valueOrDefault(data.get("badge_increment"), "0"));
            } catch (Exception ex) {
                this.badgeIncrement = 0;
            }
        }

        if (data.containsKey("action")) {
            // Trimmed and lower-cased before the type lookup, so " Open " is matched as "open".
            this.action = StringHelper.valueOrDefault(data.get("action"), "").trim().toLowerCase();
            this.actionType = NotificationType.fromAction(this.action);
        }

        if (data.containsKey("push_data")) {
            this.pushData = new PushData(StringHelper.valueOrDefault(data.get("push_data"), ""));
        }

        // "id" sets the stream id first, and the keys below can override it. With id=4 and
        // stream_id=9, the result is 9.
        if (data.containsKey("id")) {
            try {
                this.streamId = Integer.parseInt(StringHelper.valueOrDefault(data.get("id"), "0"));
            } catch (Exception ex) {
                this.streamId = 0;
            }
        }

        try {
            // "streamid" takes precedence over "stream_id". A malformed value here resets the id
            // to 0, even if "id" parsed.
            if (data.containsKey("streamid")) {
                this.streamId = Integer.parseInt(StringHelper.valueOrDefault(data.get("streamid"), "0"));
            } else if (data.containsKey("stream_id")) {
                this.streamId = Integer.parseInt(StringHelper.valueOrDefault(data.get("stream_id"), "0"));
            }
        } catch (Exception ex) {
            this.streamId = 0;
        }

        try {

            // "categoryid" takes precedence over "category_id", and a malformed value gives 0.
            if (data.containsKey("categoryid")) {
                this.categoryId = Integer.parseInt(StringHelper.valueOrDefault(data.get("categoryid"), "0"));
            } else if (data.containsKey("category_id")) {
                this.categoryId = Integer.parseInt(StringHelper.valueOrDefault(data.get("category_id"), "0"));
            }
        } catch (Exception ex) {
            this.categoryId = 0;
        }

        if (data.containsKey("source")) {
            // Any source other than exactly "appalert" sets the flag to false.
            this.appAlert = "appalert".equals(data.get("source"));
        }
    }

}
