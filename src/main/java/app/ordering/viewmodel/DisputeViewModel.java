/*
 * Shows a dispute dialog for one Order and submits the dispute through CartCalls.Disputes.
 * disputeEnabled starts from the order's disputed state. A successful response carrying data
 * replaces the stored order and republishes that state. Any other response shows its message
 * through the host.
 */
package app.ordering.viewmodel;

import android.app.Dialog;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import app.order.Order;
import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.MainActivity;
import api.ApiResponse;
import app.cart.CartCalls;
import app.cart.CartHost;
import databinding.DialogDisputeOrderBinding;
import y9.DialogHelper;

public class DisputeViewModel extends BaseViewModel {

    private Order order;

    private MutableLiveData<Boolean> disputeEnabled = new MutableLiveData<>();

    public DisputeViewModel(CartHost host, Order order) {
        super(host);
        this.order = order;
        this.disputeEnabled.setValue(order.isDisputed());
    }

    private void onDisputeResult(ApiResponse<Order> r) {
        if (r.isSuccess() && r.getData() != null) {
            this.order = r.getData();
            // Later dialogs bind and submit the replaced order.
            this.disputeEnabled.postValue(this.order.isDisputed());
        } else {
            // Show error
            getHost().showError(r.getMessage());
        }
    }

    private void onSubmitDispute(Dialog dialog, View v) {
        // The request is only enqueued, so the dialog closes at once, before the result arrives.
        submitDispute();
        dialog.cancel();
        dialog.dismiss();
    }

    private static void onCancelDispute(Dialog dialog, View v) {
        dialog.cancel();
        dialog.dismiss();
    }

    public void showDisputeDialog() {
        // Show dispute dialog
        MainActivity mainActivity = MainActivity.getInstance();
        // Nothing is shown without an order or a current main activity.
        if (order == null || mainActivity == null) return;

        Dialog dialog = DialogHelper.createDialog(mainActivity);
        // Assumes this layout's binding is a DialogDisputeOrderBinding.
        DialogDisputeOrderBinding form = (DialogDisputeOrderBinding) DialogHelper.inflateBinding(mainActivity, dialog, R.layout.dialog_dispute_order);
        // The form is bound to the current order before its buttons are wired.
        form.bind(order);
        View view = form.getView();
        View buttonSubmit = view.findViewById(R.id.button_submit);
        View buttonCancel = view.findViewById(R.id.button_cancel);

        buttonSubmit.setOnClickListener(v -> onSubmitDispute(dialog, v));
        buttonCancel.setOnClickListener(v -> onCancelDispute(dialog, v));

        dialog.show();
    }

    private void submitDispute() {
        CartCalls.Disputes.submit(getHost(), order.getOrderRef()).enqueue(this::onDisputeResult);
    }

    @Override
    public int getId() {
        return 0;
    }

    public MutableLiveData<Boolean> getDisputeEnabled() {
        return disputeEnabled;
    }
}
