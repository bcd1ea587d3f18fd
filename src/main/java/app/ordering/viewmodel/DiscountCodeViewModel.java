/*
 * Runs the discount-code dialog and tracks the discount currently applied to the host's cart. The
 * constructor observes appliedDiscount forever and seeds it from the cart, so discountApplied
 * follows whether that discount is non-null. showDialog builds a non-cancelable dialog on the
 * current main activity. Submitting strips spaces from the code and sends it through
 * CartCalls.Discounts.apply. The callback applies the returned discount and closes the dialog on
 * success, or shows an error text otherwise, and in both cases republishes the cart's discount.
 */
package app.ordering.viewmodel;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.util.ObjectsCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.order.Discount;
import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.MainActivity;
import com.fenvaza.mallcomm.MallcommApplication;
import api.ApiResponse;
import app.cart.CartCalls;
import app.cart.CartHost;
import y9.DialogHelper;

public class DiscountCodeViewModel extends BaseViewModel {

    private final MutableLiveData<Boolean> discountApplied;
    private final MutableLiveData<Discount> appliedDiscount;

    public DiscountCodeViewModel(CartHost host) {
        super(host);

        this.discountApplied = new MutableLiveData<>();
        this.appliedDiscount = new MutableLiveData<>();
        // The observer is attached before seeding, so the setValue below already yields the first
        // discountApplied value; onDiscountChanged posts that value rather than setting it.
        appliedDiscount.observeForever(this::onDiscountChanged);

        Discount discount = host.getCartStore().getCart().getDiscount();
        appliedDiscount.setValue(discount);
    }

    private void onDiscountResult(Dialog dialog, TextView textError, ApiResponse<Discount> r) {
        if (r.isSuccess()) {
            Discount discount = r.getData();
            getHost().getCartStore().getCart().applyDiscount(discount);

            dialog.cancel();
            dialog.dismiss();
        } else {
            // Show error message
            textError.setText(R.string.ordering_discount_error);
        }
        // Runs on both branches and reads the cart itself rather than the response, so a failed
        // call republishes the discount that was already applied.
        this.appliedDiscount.postValue(getHost().getCartStore().getCart().getDiscount());
    }

    private void submitCode(EditText editCode, Dialog dialog, TextView textError, View view) {
        try {
            // Removes every space, so "AB 12" becomes "AB12"; a code made only of spaces becomes
            // empty and no request is sent.
            String code = editCode.getText().toString().replace(" ", "");

            // Is the code not blank?
            if (code.length() > 0) {
                CartCalls.Discounts.apply(getHost(), code).enqueue(r -> onDiscountResult(dialog, textError, r));
            }
        } catch(final Exception e) {
            MallcommApplication.reportException(e);
        }
    }

    private static void dismissDialog(Dialog dialog, View view) {
        dialog.cancel();
        dialog.dismiss();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DiscountCodeViewModel that = (DiscountCodeViewModel) o;
        // Compares only the two LiveData values, so two instances with the same discount state are
        // equal; hashCode hashes the same two values.
        return ObjectsCompat.equals(discountApplied.getValue(), that.getDiscountApplied().getValue()) && ObjectsCompat.equals(appliedDiscount.getValue(), that.appliedDiscount.getValue());
    }

    public void showDialog() {
        // Get top activity
        MainActivity mainActivity = MainActivity.getInstance();
        // Without a current main activity there is nothing to attach the dialog to, so nothing is
        // shown.
        if (mainActivity == null) return;

        Dialog dialog = DialogHelper.createDialog(mainActivity);
        // With cancel and outside touches disabled, the dialog closes only through the cancel
        // button or a successful submit.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        View view = DialogHelper.inflateView(mainActivity, dialog, R.layout.dialog_discount_code);

        // Find controls
        TextView textSubtitle = view.findViewById(R.id.text_subtitle);
        EditText editCode = view.findViewById(R.id.edit_code);
        TextView textError = view.findViewById(R.id.text_error);
        View buttonSubmit = view.findViewById(R.id.button_submit);
        View buttonCancel = view.findViewById(R.id.button_cancel);

        // Wire-up events
        buttonSubmit.setOnClickListener(v -> submitCode(editCode, dialog, textError, v));
        buttonCancel.setOnClickListener(v -> dismissDialog(dialog, v));

        // Show dialog
        dialog.show();
    }

    private void onDiscountChanged(Discount discount) {
        discountApplied.postValue(discount != null);
    }

    @Override
    public int getId() {
        return 0;
    }

    @Override
    public int hashCode() {
        return ObjectsCompat.hash(discountApplied.getValue(), appliedDiscount.getValue());
    }

    public LiveData<Discount> getAppliedDiscount() {
        return appliedDiscount;
    }

    public LiveData<Boolean> getDiscountApplied() {
        return discountApplied;
    }

}
