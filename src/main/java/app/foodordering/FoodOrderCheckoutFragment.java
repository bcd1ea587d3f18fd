/*
 * Runs the checkout page for one store's basket. It loads the store through ItemCache, then shows
 * a payment-method row, an order summary and a pay row, and drives payment as a chain of
 * callbacks. Tapping pay submits the order (onPaymentRequested, onOrderLoaded), then checks
 * fulfilment (placeOrder). It then asks the server for a payment intent (processPayment,
 * onPaymentTokenReceived) and hands that intent to the PaymentSession. The session's result
 * callback fetches the paid order and swaps the rows for a confirmation (onOrderPaid). The fields
 * submitting, paymentToken and errorMessage are shared by these steps, and canCheckout reads them
 * to gate each new attempt.
 */
package app.foodordering;

import app.order.Order;
import app.order.PaymentIntent;

import android.content.Intent;
import android.os.Bundle;

import app.paymentmethods.PaymentCallback;
import app.paymentmethods.PaymentProvider;
import app.paymentmethods.PaymentSession;
import app.paymentmethods.PaymentToken;

import catalog.MenuItem;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.DebugTracer;
import com.fenvaza.mallcomm.Helpers.NavigationManager;
import com.fenvaza.mallcomm.Helpers.SegueKey;
import com.fenvaza.mallcomm.MallcommApplication;

import app.items.DetailsBuilder;
import app.items.ItemFactory2;

import pages.BasePageFragment;
import pages.PageAdapter;
import pages.ListHost;

import app.listing.ListDetailsFragment;

import api.ApiResponse;

import app.cart.CartApi;
import app.cart.ItemCache;
import app.cart.Store;

import app.ordering.viewmodel.ConfirmViewModel;
import app.ordering.viewmodel.OrderConfirmationViewModel;
import app.ordering.viewmodel.OrderSummaryViewModel;
import app.ordering.viewmodel.TextInputViewModel;
import app.ordering.viewmodel.TitleViewModel;

import app.entity.OrderEntity;

import app.resources2.BaseActivity;

import app.payment.PaymentApi;

import app.managers.PaymentManager;

import app.delivery.DeliveryAddress;
import app.delivery.DeliveryChoice;
import app.delivery.DeliveryMode;

public class FoodOrderCheckoutFragment  extends ListDetailsFragment {

	@Override
	protected PageAdapter createAdapter() {
		// Returns the same ItemFactory2 that every DetailsBuilder here fills, so rows committed
		// later show up in this page's list.
		return taskQueue;
	}

	@Override
	public String makeTag() {
		// The tag carries the store id, so each store gets its own tag; localId 12 gives
		// "FOOD_ORDER_CHECKOUT_PAY/12".
		return "FOOD_ORDER_CHECKOUT_PAY"+'/'+localId;
	}

	private final ItemFactory2 taskQueue = new ItemFactory2();

	/**
	 * Created lazily by selectPaymentMethod the first time the payment row is used, then reused;
	 * onActivityResult and the payment steps do nothing with it while it is null.
	 */
	private PaymentSession paymentSession;


	/**
	 * Set only by showError. No method here resets it, so once it is set every canCheckout call
	 * shows this message and fails.
	 */
	private String errorMessage = null;
	private Store           orderingContext;
	private int             localId;

	private Order           order;
	/**
	 * Holds the server's payment intent from onPaymentTokenReceived until the payment result
	 * arrives. While it is non-null, canCheckout blocks new attempts with a please-wait warning;
	 * an unpaid result sets it back to null so the user can retry.
	 */
	private PaymentIntent   paymentToken;
	private TitleViewModel orderingState;
	/**
	 * Guards against double taps while a server call is in flight. It is set before the order
	 * submit and the fulfilment check, and cleared when their replies arrive.
	 */
	private boolean         submitting = false;

	// ---------------------------------------------------------------------------
	public FoodOrderCheckoutFragment ( ) {
		super(new ListHost(-1),"FOOD_ORDER_CHECKOUT_PAY");
	}

	// ---------------------------------------------------------------------------
	// ---------------------------------------------------------------------------
	public static FoodOrderCheckoutFragment newInstance(
			final String segue,
			final int localid
	){
		FoodOrderCheckoutFragment f = new FoodOrderCheckoutFragment();

		Bundle args = BasePageFragment.createArguments(null,segue);
		// Read back under the same key in loadArguments after the fragment is recreated from its
		// arguments.
		args.putInt("localid", localid);
		f.setArguments(args);

		return f;
	}
	@Override
	public void loadArguments( final Bundle arguments) {
		super.loadArguments(arguments);
		setCategory(SegueKey.app_ordering.toCategory(this.getContext()));

		// Falls back to 0 when the key is absent, as Bundle.getInt does.
		this.localId = arguments.getInt("localid");
	}

	@Override
	public void onResume() {
		super.onResume();

		// Leaves the page on return if the basket was emptied elsewhere; a store that is not
		// loaded yet is skipped.
		if ( (orderingContext != null) && (orderingContext.getOrderEntity().getItemCount() == 0) ) {
			NavigationManager.getInstance().dispatchFragmentResult(this);
		}

	}

	@Override
	public void loadData() {

		startLoading();
		// The first call only fetches the store. setOrderingContext then calls loadData again,
		// so startLoading runs twice before finishLoading.
		if ( orderingContext == null ) {
			ItemCache.getInstance().load(this.localId,this::setOrderingContext);
			return;
		}

		// The same empty-basket exit as onResume, checked once the store has arrived.
		if ( orderingContext.getOrderEntity().getItemCount() == 0) {
			NavigationManager.getInstance().dispatchFragmentResult(this);
		}

		// canCheckout, placeOrder and processPayment read the chosen PaymentToken from this row's
		// getPhotos().getValue().
		orderingState = new TitleViewModel(orderingContext,this::selectPaymentMethod);

		// Rebuilds the list in order: payment choice, summary, pay row. The pay row's action is
		// onPaymentRequested.
		new DetailsBuilder(this, taskQueue)
				.begin()
				.add(orderingState)
				.add(new OrderSummaryViewModel(orderingContext,null,orderingContext.getOrderEntity()))
				.add(new TextInputViewModel(orderingContext,this::onPaymentRequested))
				.commit();

		finishLoading();
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ( paymentSession != null ) {
			paymentSession.handleActivityResult(requestCode, resultCode, data);
		}
	}

	private void showLoading() {
		// The host activity can be null when the fragment is detached, for example when a late
		// network reply arrives, so the dialog calls are skipped then.
		var activity = getHostActivity();
		if ( activity == null )
			return;

		activity.showDefaultProgressDialog();
	}

	private void hideLoading() {
		var activity = getHostActivity();
		if ( activity == null )
			return;
		activity.dismissProgressDialog();
	}

	/**
	 * Checks run in a fixed order, so the user sees one message: a stored error first, then a
	 * payment already in progress, then a missing payment method.
	 */
	private boolean canCheckout() {
		if ( ( orderingContext == null ) )  {

			return false;
		}

		if ( errorMessage != null ) {
			orderingContext.showError(errorMessage);
			return false;
		}
		else if ( paymentToken != null ) {
			orderingContext.showWarning(MallcommApplication.getStringRes(R.string.ordering_checkout_payment_please_wait));
			return false;
		}
		else if ( (paymentSession == null || ! paymentSession.isAvailable()) ||  (orderingState == null) || (orderingState.getPhotos().getValue() == null) ) {
			orderingContext.showWarning(MallcommApplication.getStringRes(R.string.ordering_payment_option_please_select));
			return false;
		}

		return true;
	}

	private void setOrderingContext(final Store entity) {
		orderingContext = entity;
		loadData();
	}

	/**
	 * First step of the pay chain. The submitting and canCheckout guards make a second tap during
	 * a submit do nothing.
	 */
	private void onPaymentRequested() {
		if ( submitting )
			return;
		if ( ! canCheckout())
			return;
		if ( orderingContext == null )
			return;

		OrderEntity entity = orderingContext.getOrderEntity();
		this.order = entity.getOrder();
		if ( this.order == null )
			return;

		// Cleared in onOrderLoaded whatever the outcome, so a failed submit can be retried.
		submitting = true;
		var handler = CartApi.CartRequests.submitOrder(orderingContext,entity,order);
		handler.enqueue((response) -> {
			onOrderLoaded(entity,response);
		});
	}

	private void onOrderLoaded(final OrderEntity entity, final ApiResponse response ) {
		submitting = false;
		if (response.isSuccess() && response.getData() != null)
		{
			// The basket entity gets the local order before this.order is replaced by the server's
			// copy, which placeOrder and the payment steps then use.
			entity.attachOrder(this.order);
			this.order = (Order) response.getData();

			placeOrder(this.order);
		} else {
			// Failure leaves submitting false and paymentToken null, so the user can tap pay
			// again.
			orderingContext.showError(response.getMessage());
		}
	}

	private void placeOrder(Order order) {

		// Checked again because the submit reply arrives asynchronously and state may have changed
		// in between.
		if ( ! canCheckout() )
			return;
		if ( (orderingContext == null) || (paymentSession == null) )
			return;
		if ( (orderingState == null) || (orderingState.getPhotos().getValue() == null ) )
			return;

		// The fulfilment type comes from the delivery mode of the order's own entity, the server
		// copy after onOrderLoaded.
		MenuItem.FulfilmentType fulfilmentType = order.getEntity().getDelivery().getDeliveryMode().toFulfilmentType();

		// Stays true through the fulfilment check; processPayment clears it on a failed check, and
		// onPaymentTokenReceived clears it otherwise.
		submitting = true;
		orderingContext.validateFulfilment(fulfilmentType,(ok)->{
			processPayment(order,ok);
		});
	}

	private void selectPaymentMethod() {

		// Builds the session only once. Later taps just reopen it below.
		if ( paymentSession == null ) {
			// Get Payment Details

			if ( this.orderingContext != null ) {
				MallcommApplication.logWarning("selectPaymentMethod","session == null && orderingContext != null");

				PaymentProvider payments = PaymentManager.getInstance().getProvider();
				if ( payments != null ) {
					MallcommApplication. logWarning("selectPaymentMethod","payments != null");

					DeliveryChoice choice = this.orderingContext.getOrderEntity().getDelivery();
					DeliveryAddress address = null;
					// A delivery address is passed only for delivery mode; other modes give the
					// session null.
					if (choice.getDeliveryMode() == DeliveryMode.delivery) {
						address = choice.getAddress();
					}

					if ( orderingContext != null ) {
						paymentSession = payments.createSession(this,
								new PaymentCallback() {
									@Override
									public void onPaymentMethodSelected(PaymentToken token) {
										// The chosen method lands in the payment row, where
										// canCheckout and processPayment read it.
										orderingState.getPhotos().setValue(token);
									}

									@Override
									public void onPaymentResult(boolean paid) {
										hideLoading();
										// An unpaid or cancelled result drops the intent so
										// canCheckout allows another attempt.
										if (!paid) {
											paymentToken = null;
										} else {
											// On success the paid order is fetched again by its
											// reference before the confirmation is shown.
											CartApi.CartRequests.getOrder(orderingContext, order.getOrderRef()).enqueue(FoodOrderCheckoutFragment.this::onOrderPaid);
										}
									}
								},
								address
						);
					}
				}
			}
		}

		// Shows the selection only when a session exists; with no provider or store, the tap does
		// nothing.
		if ( paymentSession != null )
		{
					MallcommApplication.reportIssue("selectPaymentMethod","showPaymentMethodSelection");
			paymentSession.show();
		}
	}

	private void processPayment(final Order order, final Boolean ok) {
		// A failed fulfilment check ends the chain and releases the submitting guard.
		if ( ok == false ) {
			submitting = false;
			return;
		}

		orderingContext.showProgressMessage(MallcommApplication.getStringRes(R.string.ordering_checkout_payment_processing));
		showLoading();

		// The chosen PaymentToken's token string is sent with the order reference to create a
		// server-side payment intent.
		String paymentMethodToken = ((PaymentToken) orderingState.getPhotos().getValue()).getToken();

		var request = PaymentApi.PaymentRequests.createPaymentIntent("foodordering",order.getOrderRef(),paymentMethodToken);
		request.enqueue(this::onPaymentTokenReceived);


	}

	private void onPaymentTokenReceived(final ApiResponse response) {
		// Cleared before the result is checked, so both failure and success release the guard.
		submitting = false;
		if ( (response.isSuccess() == false) || (response.getData() == null) ) {
			// Failure goes through showError, which stores the message and so blocks later
			// canCheckout calls.
			showError(response.getMessage());
			return;
		}

		paymentToken = (PaymentIntent) response.getData();

		String stripeCustomer;
		// With DebugTracer on, the store's sandbox customer reference is used; otherwise its live
		// one.
		if ( DebugTracer.getInstance().isEnabled() ) {
			stripeCustomer = orderingContext.getSandboxRef();
		} else {
			stripeCustomer = orderingContext.getLiveRef();
		}

		String clientSecret = paymentToken.getClientSecret();
		String intentId = paymentToken.getIntentId();
		// The intent's client secret and id go to the session, which reports back through
		// onPaymentResult.
		paymentSession.startPayment(this,stripeCustomer,clientSecret,intentId);
	}

	/**
	 * A paid order: the basket takes the server's copy of it, the page shows the confirmation, and
	 * the payment is reported to the store, on which the ConfirmViewModel starts the basket again.
	 */
	private void onOrderPaid(final ApiResponse response) {
		// If the refetch fails, the order from onOrderLoaded is kept and still confirmed.
		if ( response.isSuccess() && (response.getData() != null) ) {
			this.order = (Order) response.getData();
		}
		ConfirmViewModel confirmation = new ConfirmViewModel(orderingContext);
		confirmation.observeConfirm();
		orderingContext.getOrderEntity().attachOrder(this.order);

		new DetailsBuilder(this, taskQueue)
				.begin()
				.add(confirmation)
				.add(new OrderConfirmationViewModel(orderingContext))
				.commit();

		orderingContext.reportPayment(this.order);
	}

	private void showError(final String message) {
		// Stored before hiding the progress dialog, so canCheckout repeats this message on later
		// taps.
		errorMessage = message;
		hideLoading();
		if ( orderingContext != null ) {
			orderingContext.showError(errorMessage);
		}
	}

}
