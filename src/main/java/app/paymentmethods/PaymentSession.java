/*
 * PaymentProvider makes a session, and the checkout fragment calls show() and later startPayment.
 * Everything it learns goes back through the PaymentCallback. show() loads the payment customer
 * asynchronously and reports a payment token; startPayment hands a client secret to the payment
 * sheet, whose result comes back to onPaymentResult. Failures to load the customer, and any
 * payment not completed, are shown in a dialog over the fragment's activity.
 */
package app.paymentmethods;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.AlertDialogs;
import com.fenvaza.mallcomm.MallcommApplication;

import com.stripe.android.paymentsheet.PaymentSheet;
import com.stripe.android.paymentsheet.PaymentSheetResult;

import app.delivery.CityDirectory;
import app.delivery.DeliveryAddress;
import app.payment.PaymentApi;

import api.ApiResponse;
import payment.PaymentSource;

/**
 * One checkout's payment: show() chooses the payment customer's default payment method (and makes
 * the delivery address its shipping address), startPayment confirms a payment intent in the
 * payment sheet. An unpaid result is shown to the person.
 */
public class PaymentSession {
    private final String module;
    private final Fragment fragment;
    private final PaymentCallback callback;
    private final DeliveryAddress address;
    private final PaymentSheet sheet;

    PaymentSession(String module, Fragment fragment, PaymentCallback callback, DeliveryAddress address) {
        this.module = module;
        this.fragment = fragment;
        this.callback = callback;
        this.address = address;
        // Building the sheet registers it for a result with the fragment, so the session has to be
        // made while the fragment can still register, before it is started.
        this.sheet = new PaymentSheet(fragment, this::onPaymentResult);
    }

    public boolean isAvailable() {
        // True only while the fragment is attached to an activity.
        return fragment.isAdded();
    }

    public void show() {
        PaymentApi.PaymentRequests.getCustomer(module, new CityDirectory()).enqueue(this::onCustomerLoaded);
    }

    private void onCustomerLoaded(ApiResponse<PaymentSource> response) {
        PaymentSource customer = response.getData();
        // On failure the callback is not called at all; the person only sees the response's
        // message.
        if (!response.isSuccess() || customer == null) {
            showMessage(response.getMessage());
            return;
        }
        if (address != null) {
            customer.setShipping(address);
            // The update is sent without a callback and not waited for, so the token below is
            // reported whatever its outcome.
            PaymentApi.PaymentRequests.updateCustomer(module, new CityDirectory(), customer).enqueue(null);
        }
        // Without a saved payment method the payment sheet takes a card.
        String method = customer.getDefaultSource();
        callback.onPaymentMethodSelected(new PaymentToken(method != null && !method.isEmpty() ? method : "card"));
    }

    /**
     * The payment sheet answers through its own callback, so no activity result is needed here.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void startPayment(Fragment fragment, String customer, String clientSecret, String intentId) {
        // Only the client secret is passed on; the merchant name shown in the sheet is the app's
        // name.
        sheet.presentWithPaymentIntent(clientSecret,
                new PaymentSheet.Configuration(MallcommApplication.getStringRes(R.string.app_name)));
    }

    private void onPaymentResult(PaymentSheetResult result) {
        // Only a completed sheet counts as paid; a cancelled or failed one is treated alike.
        boolean paid = result instanceof PaymentSheetResult.Completed;
        if (!paid) {
            showMessage(MallcommApplication.getStringRes(R.string.ordering_payment_unpaid));
        }
        // The callback is told in every case, after any message has been shown.
        callback.onPaymentResult(paid);
    }

    private void showMessage(String message) {
        // A detached fragment or finishing activity means no dialog is shown.
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            AlertDialog dialog = AlertDialogs.showTextButtonDialog(fragment.getActivity(), null, message, true,
                    fragment.getString(android.R.string.ok), null);
            if (dialog != null) {
                dialog.show();
            }
        }
    }
}
