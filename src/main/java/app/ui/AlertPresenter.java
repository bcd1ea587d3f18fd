/*
 * Builds the review dialog for one feedback item in code: a subtitle, a five-star rating and a
 * comment field inside padded vertical layout. The item's state picks between submit and update
 * labels and whether a delete button appears. Each button enqueues one review call keyed by the
 * stream id. Only failed responses surface, as the response's own error; a successful response
 * shows nothing.
 */
package app.ui;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import api.ApiResponse;

import app.api.ApiEndpoints;
import app.menu2.ReviewDialogConfig;
import app.model.CentreFeedback;

import com.fenvaza.mallcomm.Helpers.DisplayUtils;

/**
 * Shows the review prompt of a feedback: its texts, a rating and a comment. Submit (or update,
 * for a review given before) sends them, delete removes the review, dismiss tells the server the
 * prompt was declined.
 */
public class AlertPresenter {
    public static void show(Activity activity, CentreFeedback feedback) {
        ReviewDialogConfig config = feedback.config;
        // Adding 0.5 before the int cast rounds the pixel padding to the nearest whole pixel
        // instead of truncating.
        int padding = (int) (DisplayUtils.dpToPx(16, activity) + 0.5f);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        TextView subtitle = new TextView(activity);
        subtitle.setText(config.subtitleText);
        layout.addView(subtitle);

        RatingBar rating = new RatingBar(activity);
        rating.setNumStars(5);
        // A step of 1 keeps the rating to whole stars, so the int cast at submit loses nothing.
        rating.setStepSize(1);
        rating.setRating(feedback.rating);
        layout.addView(rating, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        EditText comment = new EditText(activity);
        comment.setText(feedback.comment);
        layout.addView(comment);

        // A nonzero state is treated as an existing review; it switches the positive label to
        // update and adds delete.
        boolean reviewed = feedback.state != 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(config.infoText)
                .setView(layout)
                .setPositiveButton(reviewed ? config.updateButtonText : config.submitButtonText, (dialog, which) ->
                        ApiEndpoints.ReviewEndpoints.submitReview(feedback.streamId, (int) rating.getRating(), comment.getText().toString())
                                .enqueue(response -> showFailure(activity, response)))
                .setNegativeButton(config.dismissButtonText, (dialog, which) ->
                        ApiEndpoints.ReviewEndpoints.dismissReview(feedback.streamId)
                                .enqueue(response -> showFailure(activity, response)));
        // Delete is offered only for an existing review, as the neutral button.
        if (reviewed) {
            builder.setNeutralButton(config.deleteButtonText, (dialog, which) ->
                    ApiEndpoints.ReviewEndpoints.removeReview(feedback.streamId)
                            .enqueue(response -> showFailure(activity, response)));
        }
        builder.show();
    }

    private static void showFailure(Activity activity, ApiResponse response) {
        if (!response.isSuccess()) {
            response.showError(activity);
        }
    }
}
