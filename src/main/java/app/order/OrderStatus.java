/*
 * Lists the order lifecycle statuses the API sends, with NULL as the fallback, and supplies each
 * one's API string, display name and label color. fromValue matches names exactly, so a missing
 * value gives NULL, and an unknown or differently cased one is reported and also gives NULL.
 * buildStatusLabel combines a localized prefix with getDisplayName and colors only the status
 * part, using getColor.
 */
package app.order;

import android.text.SpannableString;

import androidx.annotation.ColorInt;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.MallcommApplication;

public enum OrderStatus {
    NULL, /* default value */
    CREATED,
    EDITING,
    PAYMENT_PENDING,
    PAYMENT_COMPLETE,
    SENT,
    RECEIVED,
    PREPARING,
    COLLECTION_READY,
    DISPATCHED,
    DESPATCHED,
    CLOSED,
    ABANDONED,
    USER_DISPUTED,
    COMPLETE,
    ;

    public static OrderStatus fromValue(String in) {
        OrderStatus result = OrderStatus.NULL;
        try {
            if (in != null) {
                result = valueOf(in);
            }
        } catch (Exception e) {
            MallcommApplication.reportException(e);
        }
        return result;
    }

    @ColorInt
    public int getColor() {
        // PAYMENT_COMPLETE and SENT share one color, and COLLECTION_READY and both DISPATCHED
        // spellings share another. Every status not listed, including NULL, CREATED and RECEIVED,
        // falls back to gray.
        switch (this) {
            case PAYMENT_COMPLETE:
                return android.graphics.Color.parseColor("#cd6133");
            case SENT:
                return android.graphics.Color.parseColor("#cd6133");
            case PREPARING:
                return android.graphics.Color.parseColor("#EFAB2B");
            case COLLECTION_READY:
                return android.graphics.Color.parseColor("#b33939");
            case DISPATCHED:
            case DESPATCHED:
                return android.graphics.Color.parseColor("#b33939");
            case ABANDONED:
                return android.graphics.Color.parseColor("#FF0000");
            case COMPLETE:
                return android.graphics.Color.parseColor("#218c74");
            default:
                return android.graphics.Color.GRAY;
        }
    }

    public CharSequence buildStatusLabel() {
        String prefix = MallcommApplication.getStringRes(R.string.order_status) + ": ";
        String label = prefix + getDisplayName();
        SpannableString coloredText = new SpannableString(label);
        // The span runs from the end of the prefix to the end of the text, so with an
        // eight-character prefix only characters from index 8 onward are colored.
        // SPAN_EXCLUSIVE_EXCLUSIVE stops the color spreading to text inserted at either edge.
        coloredText.setSpan(
                new android.text.style.ForegroundColorSpan(getColor()),
                prefix.length(),
                coloredText.length(),
                android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return coloredText;
    }

    public String toApiValue() {
        if (this == OrderStatus.NULL) {
            return null;
        }
        return this.toString();
    }

    public String getDisplayName() {
        // Statuses with a string resource show localized text, with DISPATCHED and DESPATCHED
        // sharing one resource. The rest, including NULL through the default branch, show the raw
        // constant name, such as "CREATED".
        switch (this) {
            case CREATED:
                return this.toString();
            case EDITING:
                return this.toString();
            case PAYMENT_PENDING:
                return MallcommApplication.getStringRes(R.string.order_status_PAYMENT_PENDING);
            case PAYMENT_COMPLETE:
                return MallcommApplication.getStringRes(R.string.order_status_PAYMENT_COMPLETE);
            case SENT:
                return this.toString();
            case RECEIVED:
                return this.toString();
            case PREPARING:
                return MallcommApplication.getStringRes(R.string.order_status_PREPARING);
            case COLLECTION_READY:
                return MallcommApplication.getStringRes(R.string.order_status_COLLECTION_READY);
            case DISPATCHED:
            case DESPATCHED:
                return MallcommApplication.getStringRes(R.string.order_status_DISPATCHED);
            case CLOSED:
                return this.toString();
            case ABANDONED:
                return MallcommApplication.getStringRes(R.string.order_status_ABANDONED);
            case COMPLETE:
                return MallcommApplication.getStringRes(R.string.order_status_COMPLETE);

            default:
                return this.toString();
        }
    }
}
