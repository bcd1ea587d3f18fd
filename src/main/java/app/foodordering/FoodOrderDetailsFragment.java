/*
 * Shows one past order of a store, identified by the order reference passed in the arguments. The
 * store is loaded first through ItemCache, then loadData runs again and requests the order from
 * the server. The reply is merged into the store's own copy of the order when one exists, and the
 * list is built from a summary, an actions row and a dispute row. The page closes itself on resume
 * when no order reference was given.
 */
package app.foodordering;

import app.order.Order;

import android.os.Bundle;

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

import app.ordering.viewmodel.DisputeViewModel;
import app.ordering.viewmodel.OrderActionsViewModel;
import app.ordering.viewmodel.OrderSummaryViewModel;

import app.entity.OrderEntity;

public class FoodOrderDetailsFragment  extends ListDetailsFragment {

	@Override
	protected PageAdapter createAdapter() {
		// The same ItemFactory2 that onOrderDetailsLoaded fills through DetailsBuilder.
		return taskQueue;
	}

	@Override
	public String makeTag() {
		// The order reference makes the tag unique per order, for example
		// "FOOD_ORDER_HISTORY_DETAILS/A1".
		return "FOOD_ORDER_HISTORY_DETAILS"+'/'+this.orderRef;
	}

	private final ItemFactory2 taskQueue = new ItemFactory2();


	private Store           orderingContext;
	private int             localId;
	private String          orderRef;

	// ---------------------------------------------------------------------------
	public FoodOrderDetailsFragment ( ) {
		super(new ListHost(-1),"FOOD_ORDER_HISTORY_DETAILS");
	}

	// ---------------------------------------------------------------------------
	// ---------------------------------------------------------------------------
	public static FoodOrderDetailsFragment newInstance(
			final String segue,
			final int localid,
			final String ref
	){
		FoodOrderDetailsFragment f = new FoodOrderDetailsFragment();

		Bundle args = BasePageFragment.createArguments(null,segue);
		args.putInt("localid", localid);
		args.putString("orderRef", ref);
		f.setArguments(args);

		return f;
	}
	@Override
	public void loadArguments( final Bundle arguments) {
		super.loadArguments(arguments);
		setCategory(SegueKey.app_ordering.toCategory(this.getContext()));

		this.localId = arguments.getInt("localid");
		// Bundle.getString gives null when the key is absent; onResume and loadData both check for
		// that.
		this.orderRef = arguments.getString("orderRef");
	}

	@Override
	public void onResume() {
		super.onResume();

		// A null or empty reference cannot be looked up, so the page returns at once.
		if ((this.orderRef == null) || (this.orderRef.isEmpty())) {
			NavigationManager.getInstance().dispatchFragmentResult(this);
		}

	}

	@Override
	public void loadData() {

		startLoading();
		// The first call only loads the store. The callback calls loadData again, which then
		// requests the order.
		if ( orderingContext == null ) {
			ItemCache.getInstance().load(this.localId,this::setOrderingContext);
			return;
		}

		// With no reference, no request is sent and the list stays empty.
		if (this.orderRef != null) {
			var handler = CartApi.CartRequests.getOrder(orderingContext, this.orderRef);
			handler.enqueue(this::onOrderDetailsLoaded);
		}
	}

	private void onOrderDetailsLoaded(final ApiResponse response) {
		try {
			if (response.isSuccess() && (response.getData() != null)) {
				// The store's cached order is preferred, so the rows and the store share one
				// object that updateFrom refreshes in place; the server object is used only when
				// the store has none.
				Order order = orderingContext.findOrder(this.orderRef);
				if ( order == null ) {
					order = (Order) response.getData();
				}
				if ( order != null ) {
					// The entity is taken before updateFrom, so the summary shows the entity the
					// order held before merging.
					OrderEntity entityModel = order.getEntity();

					order.updateFrom((Order) response.getData());

					new DetailsBuilder(this, taskQueue)
							.begin()
							.add(new OrderSummaryViewModel(orderingContext, order, entityModel))
							.add(new OrderActionsViewModel(orderingContext))
							.add(new DisputeViewModel(orderingContext, order))
							.commit();
				}
			}
		}
		catch( Exception e){
			MallcommApplication.reportException(e);
		}

		finishLoading();
	}

	private void setOrderingContext(final Store entity) {
		// Calling loadData again after storing the store moves it past the first branch to the
		// order request.
		orderingContext = entity;
		loadData();
	}


}
