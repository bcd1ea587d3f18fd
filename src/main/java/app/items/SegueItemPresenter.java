/*
 * Runs the action behind one tab button for a feed item or a store, and publishes the tab through
 * LiveData so the view redraws when its selected or highlighted state changes. dispatchSegue
 * switches on the tab's action: calendar, dial, web page and product order act at once, while
 * RSVP, QR code and centre feedback first call the API and finish in a callback. The RSVP path
 * fetches the current attendance, reconciles the tab with it, then adds or removes the RSVP, shows
 * an information dialog or opens the RSVP dialog. Each constructor sets one of detail and parent
 * and leaves the other null.
 */
package app.items;

import android.content.DialogInterface;

import androidx.lifecycle.MutableLiveData;

import app.api.ApiEndpoints;

import calendar.CalendarEvent;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.ApiHelper;
import com.fenvaza.mallcomm.Helpers.JsonHelper;
import com.fenvaza.mallcomm.Helpers.NavigationTarget;
import com.fenvaza.mallcomm.Helpers.SessionManager2;
import com.fenvaza.mallcomm.MainActivity;
import com.fenvaza.mallcomm.MallcommApplication;
import com.fenvaza.mallcomm.WebViewActivity;

import app.ui.AlertPresenter;
import dialogs.QrCodeDialog;
import dialogs.RsvpDialog;

import fragments.ProductOrderFragment;

import common.Identifiable;

import app.menu2.TabItem;

import app.model.CentreFeedback;
import app.model.FeedItem;
import app.model.StoreWithConfigs;

import network.ApiCall;
import api.ApiResponse;

import app.model.response.AttendanceResponse;

public class SegueItemPresenter
        implements Identifiable {

    private final FeedItem detail;
    private final StoreWithConfigs parent;
    private final TabItem selection;
    private final MutableLiveData<TabItem> liveData =
            new MutableLiveData<>();

    SegueItemPresenter(FeedItem detail, TabItem selection) {
        this.detail = detail;
        this.parent = null;
        this.selection = selection;
        // setValue must run on the main thread, so presenters have to be constructed there; later
        // updates go through postValue instead.
        liveData.setValue(selection);
    }

    SegueItemPresenter(StoreWithConfigs parent, TabItem selection) {
        this.detail = null;
        this.parent = parent;
        this.selection = selection;
        liveData.setValue(selection);
    }

    @Override
    public int getId() {
        return selection.getId();
    }

    public MutableLiveData<TabItem> getLiveData() {
        return liveData;
    }

    // the RSVP was removed
    private void finishWithoutRsvp(MainActivity activity, ApiResponse response) {
        // The tab is unselected only when the removal succeeded; either way the progress dialog
        // closes, the response's showError runs and the tab is republished.
        if (response.isSuccess()) {
            selection.setSelected(false);
        }

        activity.dismissProgressDialog();
        response.showError(activity);
        refreshLiveData();
    }

    // the RSVP was added
    private void finishWithRsvp(MainActivity activity, ApiResponse response) {
        // Same steps as the removal handler, except that a successful add marks the tab selected.
        if (response.isSuccess()) {
            selection.setSelected(true);
        }

        activity.dismissProgressDialog();
        response.showError(activity);
        refreshLiveData();
    }

    private void applyChoice(ApiResponse response) {
        // Used after the RSVP dialog: the fresh attendance sets selected from attending and
        // highlighted from the limit flag, while a failure or missing data changes nothing.
        if (response.isSuccess()
                && response.getData() != null) {
            AttendanceResponse attendance =
                    (AttendanceResponse) response.getData();
            selection.setSelected(attendance.isAttending());
            selection.setHighlighted(attendance.isLimitReached());
            refreshLiveData();
        }
    }

    private void reloadAfterChoice(ApiResponse response) {
        if (response.isSuccess()) {
            // Only a successful dialog result triggers a refetch of the attendance, which
            // applyChoice then applies to the tab.
            ApiEndpoints.EventEndpoints.getSingleAttendingEvent(detail)
                    .enqueue(result -> applyChoice(result));
        }
    }

    private void onRsvpResponse(MainActivity activity, ApiResponse response) {
        if (response.isSuccess()
                && response.getData() != null) {
            AttendanceResponse attendance =
                    (AttendanceResponse) response.getData();
            boolean attending = attendance.isAttending();
            boolean full = attendance.isLimitReached();

            // the server state differs from the local one, so take it over
            if (attending != selection.isSelected()
                    || full != selection.isHighlighted()) {
                selection.setSelected(attending);
                selection.setHighlighted(full);
                refreshLiveData();
                activity.dismissProgressDialog();
            } else if (MallcommApplication.getBooleanRes(R.bool.rsvp_instant_mode)) {
                if (attending) {
                    ApiEndpoints.EventEndpoints.EventRsvpEndpoints.removeRsvp(detail)
                            .enqueue(result -> finishWithoutRsvp(activity, result));
                } else if (full) {
                    activity.dismissProgressDialog();
                    com.fenvaza.mallcomm.Helpers.AlertDialogs.showTextDialog(activity,
                            MallcommApplication.getStringRes(R.string.information),
                            selection.getTitle(),
                            true, MallcommApplication.getStringRes(R.string.ok), (d, i) -> onDialogDismissed(d, i)).show();
                } else {
                    ApiEndpoints.EventEndpoints.EventRsvpEndpoints.addRsvp(detail, "")
                            .enqueue(result -> finishWithRsvp(activity, result));
                }
            } else if (full
                    && !attending) {
                activity.dismissProgressDialog();
                com.fenvaza.mallcomm.Helpers.AlertDialogs.showTextDialog(activity,
                        MallcommApplication.getStringRes(R.string.information),
                        selection.getTitle(),
                        true, MallcommApplication.getStringRes(R.string.ok), (d, i) -> onDialogConfirmed(d, i)).show();
            } else {
                activity.dismissProgressDialog();
                RsvpDialog.show(activity, detail, attendance, result -> reloadAfterChoice(result));
            }
        } else {
            // A failed fetch, or one with no data, closes the progress dialog and reports through
            // showError.
            activity.dismissProgressDialog();
            response.showError(activity);
        }
    }

    /**
     * Empty button callbacks: pressing the dialog's button triggers no further action.
     */
    private static void onDialogDismissed(DialogInterface dialog, int which) {
    }

    private static void onDialogConfirmed(DialogInterface dialog, int which) {
    }

    private void shareQrCode(MainActivity activity, String storeName, String offerDetails, ApiResponse response) {
        if (response.isSuccess()
                && response.getObject() != null) {
            String url =
                    JsonHelper.getString(response.getObject(), "qr_code");
            QrCodeDialog.show( activity,
                    selection.colors.getBackgroundColor(),
                    selection.colors.getTextColor(),
                    storeName,
                    offerDetails,
                    url );
        } else {
            response.showError(activity);
        }

        activity.dismissProgressDialog();
    }

    private static void openStreamReview(MainActivity activity, ApiResponse response) {
        // Failures here are silent: no error is shown, and no progress dialog was opened for this
        // call.
        if (response.isSuccess()
                && response.getData() != null) {
            CentreFeedback review =
                    (CentreFeedback) response.getData();
            AlertPresenter.show(activity, review);
        }
    }

    public void dispatchSegue() {
        MainActivity activity =
                MainActivity.getInstance();

        // Every action needs the current main activity; without one the tap is ignored.
        if (activity == null) {
            return;
        }

        switch (selection.getAction()) {
            case segue_add_to_calendar:
                // The calendar entry is built from the tab's data; a tab without data does
                // nothing.
                if (this.selection.getData() != null) {
                    CalendarEvent cal = new CalendarEvent(selection.getData());
                    cal.addToCalendar(activity);
                }
                break;

            case segue_dial:
                activity.dialPhone(selection.getValue());
                break;

            case segue_web_action:
                WebViewActivity.open(activity,
                        selection.getValue(),
                        selection.getTitle());
                break;

            case segue_product_order:
                // Product orders need a store, so tabs built from a feed item skip this action.
                if (parent != null) {
                    NavigationTarget destination = new NavigationTarget();
                    destination.showFragment(ProductOrderFragment.newInstance(selection.getTitle(), parent.localId));
                }
                break;

            case segue_rsvp:
                // When the session check fails, the RSVP flow does not start and the session is
                // asked to refresh offers; tabs built from a store also do nothing here.
                if (!SessionManager2.isNotPendingB()) {
                    SessionManager2.refreshOffers();
                } else if (this.detail != null) {
                    activity.showDefaultProgressDialog();
                    ApiEndpoints.EventEndpoints.getSingleAttendingEvent(detail)
                            .enqueue(result -> onRsvpResponse(activity, result));
                }
                break;

            case segue_qr_code:
                // The QR flow is gated the same way by a second session check.
                if (!SessionManager2.isNotPendingC()) {
                    SessionManager2.refreshNotifications();
                } else {
                    ApiCall api = null;
                    String title = "", summary = "", format = ApiHelper.getDateFormat();

                    if (detail != null) {
                        api = ApiEndpoints.QrCodeEndpoints.generateStreamQrCode(detail, selection);

                        title = detail.getDisplayTitle();
                        long startTime = detail.getOfferStartTime();
                        long endTime = detail.getOfferEndTime();

                        // Times of zero or less count as missing, and * stands for a missing end
                        // of the offer period: only a start time gives the formatted start
                        // followed by - *, and neither time leaves the summary empty.
                        if (startTime > 0
                                && endTime > 0) {
                            summary = (ApiHelper.formatTime(startTime, format) + " - " + ApiHelper.formatTime(endTime, format));
                        } else if (startTime > 0) {
                            summary = (ApiHelper.formatTime(startTime, format) + " - *");
                        } else if (endTime > 0) {
                            summary = ("* - " + ApiHelper.formatTime(endTime, format));
                        }

                    } else if (parent != null) {
                        api = ApiEndpoints.QrCodeEndpoints.generateLocalQrCode(parent, selection);
                        title = parent.getLabel();

                        // note: summary field is set to "" here
                    }

                    if (api != null) {
                        activity.showDefaultProgressDialog();
                        // Copies into effectively final locals, which the lambda needs because
                        // title and summary are reassigned above.
                        String storeNameTxt = title,
                                storeOfferTxt = summary;
                        api.enqueue(result -> shareQrCode(activity, storeNameTxt, storeOfferTxt, result));
                    }
                }
                break;

            case segue_stream_review:
                if (detail != null) {
                    ApiEndpoints.ReviewEndpoints.getReviewStream(detail.id)
                            .enqueue(result -> openStreamReview(activity, result));
                }
                break;

            default:
                break;
        }
    }

    private void refreshLiveData() {
        // postValue republishes the same tab object so observers rebind its changed flags, and it
        // may be called from the API callback threads above.
        liveData.postValue(selection);
    }
}
