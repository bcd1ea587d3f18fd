/*
 * Builds a vertical layout in code: store name, offer details, then a square QR image loaded from
 * a URL. It shows this in an alert dialog with a single OK button. The background and text colours
 * come from the caller.
 */
package dialogs;

import android.app.Activity;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.DisplayUtils;
import com.squareup.picasso.Picasso;

/**
 * Shows an offer's QR code: the store name and offer details above the code image, in the
 * button's colours.
 */
public class QrCodeDialog {
    public static void show(Activity activity, int backgroundColour, int textColour, String storeName, String offerDetails, String url) {
        // Adding 0.5 before the int cast rounds a positive pixel value to the nearest whole pixel.
        // For example, 41.6 becomes 42 rather than 41.
        int padding = (int) (DisplayUtils.dpToPx(16, activity) + 0.5f);
        int size = (int) (DisplayUtils.dpToPx(240, activity) + 0.5f);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(backgroundColour);

        TextView title = new TextView(activity);
        title.setText(storeName);
        title.setTextColor(textColour);
        // TextView.setTextSize with a single argument takes scaled pixels, so 20 follows the
        // user's font size setting.
        title.setTextSize(20);
        title.setGravity(Gravity.CENTER);
        layout.addView(title);

        TextView details = new TextView(activity);
        details.setText(offerDetails);
        details.setTextColor(textColour);
        details.setGravity(Gravity.CENTER);
        layout.addView(details);

        ImageView code = new ImageView(activity);
        // The image view is given explicit size by size layout params, so the dialog keeps room
        // for the code before the image arrives.
        layout.addView(code, new LinearLayout.LayoutParams(size, size));
        // Picasso loads the image off the main thread and sets it when it arrives. The dialog
        // shows first, with an empty square until then.
        Picasso.get().load(url).into(code);

        new AlertDialog.Builder(activity)
                .setView(layout)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
