/*
 * Reads the texts, button colours, and start and end dates for a review dialog from one JSON
 * object, once, into final public fields.
 */
package app.menu2;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.JsonHelper;
import com.fenvaza.mallcomm.MallcommApplication;

import org.json.JSONObject;

public class ReviewDialogConfig {
    public final String infoText;
    public final String subtitleText;
    public final String dismissButtonText;
    public final String submitButtonText;
    public final String updateButtonText;
    public final String deleteButtonText;
    public final int buttonColour;
    public final int buttonTextColour;
    public final long startDate;
    public final long endDate;

    /**
     * Texts and dates are read with no fallback argument, so their values for missing keys depend
     * on JsonHelper. The two colours fall back to the app's dialog button colour resources. Dates
     * are stored as read, as longs, with no unit conversion here.
     */
    public ReviewDialogConfig(JSONObject object) {
        infoText = JsonHelper.getString(object, "review_info_text");
        subtitleText = JsonHelper.getString(object, "review_subtitle_text");
        dismissButtonText = JsonHelper.getString(object, "review_dismiss_btn_text");
        submitButtonText = JsonHelper.getString(object, "review_submit_btn_text");
        updateButtonText = JsonHelper.getString(object, "review_update_btn_text");
        deleteButtonText = JsonHelper.getString(object, "review_delete_btn_text");
        buttonColour = JsonHelper.getColour(object, "review_button_colour", MallcommApplication.getColorRes(R.color.dialogButtonBackgroundColour));
        buttonTextColour = JsonHelper.getColour(object, "review_button_text_colour", MallcommApplication.getColorRes(R.color.dialogButtonTextColour));
        startDate = JsonHelper.getLong(object, "review_start_date");
        endDate = JsonHelper.getLong(object, "review_end_date");
    }
}
