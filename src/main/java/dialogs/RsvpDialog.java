package dialogs;

import android.app.Activity;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.api.ApiEndpoints;
import app.model.FeedItem;
import app.model.response.AttendanceResponse;

import com.mallcommapp.savills.brightonmarina.R;

import api.ApiResponse;

import common.Callback;

/**
 * Asks whether the person attends an event, with a comment (their last one to start with). Yes
 * adds or updates the RSVP, No removes one they had; the callback gets the server's answer.
 */
public class RsvpDialog {
    public static void show(Activity activity, FeedItem event, AttendanceResponse attendance, Callback<ApiResponse> callback) {
        EditText comment = new EditText(activity);
        comment.setText(attendance.getComment());

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(event.getDisplayTitle())
                .setView(comment)
                .setPositiveButton(R.string.yes, (dialog, which) ->
                        ApiEndpoints.EventEndpoints.EventRsvpEndpoints.addRsvp(event, comment.getText().toString())
                                .enqueue(callback::onResult));
        if (attendance.isAttending()) {
            builder.setNegativeButton(R.string.no, (dialog, which) ->
                    ApiEndpoints.EventEndpoints.EventRsvpEndpoints.removeRsvp(event)
                            .enqueue(callback::onResult));
        } else {
            builder.setNegativeButton(R.string.cancel, null);
        }
        builder.show();
    }
}
