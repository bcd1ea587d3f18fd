/*
 * Lists the user's past orders. loadData requests them from CartApi, and onOrderListLoaded adds
 * one OrderRowViewModel per order to the page's ItemFactory2. It also switches the list's
 * empty-state view on when the list has no orders.
 */
package app.foodordering;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.fenvaza.mallcomm.Helpers.SegueKey;

import app.items.ItemFactory2;
import app.items.DetailsBuilder;

import pages.BasePageFragment;
import pages.PageAdapter;
import pages.ListHost;

import app.listing.ListFragment;

import api.ApiResponse;

import app.cart.CartApi;
import app.order.Order;

import app.ordering.viewmodel.OrderRowViewModel;

import app.models.OrderList;

public class FoodOrderHistoryFragment extends ListFragment {


	@Override
	protected PageAdapter createAdapter() {
		return taskQueue;
	}

	@Override
	public String makeTag() {
		return "FOOD_ORDER_HISTORY_LIST";
	}

	/**
	 * Returned by createAdapter and filled in onOrderListLoaded, so committed rows become the list
	 * contents.
	 */
	private final ItemFactory2 taskQueue = new ItemFactory2();


	// ---------------------------------------------------------------------------
	public FoodOrderHistoryFragment() {
		super(new ListHost(-1), "FOOD_ORDER_HISTORY_LIST");
	}
	// ---------------------------------------------------------------------------
	@NonNull
	public static FoodOrderHistoryFragment newInstance(
			final String segue
	) {
		FoodOrderHistoryFragment f = new FoodOrderHistoryFragment();

		Bundle args = BasePageFragment.createArguments(null, segue);
		f.setArguments(args);

		return f;
	}

	@Override
	public void loadArguments(final Bundle arguments) {
		super.loadArguments(arguments);
		setCategory(SegueKey.app_ordering.toCategory(this.getContext()));
	}

	@Override
	public void loadData() {
		startLoading();

		var response = CartApi.CartRequests.fetchOrders();
		response.enqueue(this::onOrderListLoaded);
	}

	private void onOrderListLoaded(final ApiResponse response) {
		// Loading ends before the result is checked, so a failed request also clears the spinner
		// and leaves the previous rows in place.
		finishLoading();

		if (response.isSuccess() && (response.getData() != null)) {
			OrderList orderList = ((OrderList) response.getData());

			DetailsBuilder builder = new DetailsBuilder(this,taskQueue);
			builder.begin();

			for (Order order : orderList.getOrders()) {
				builder.add(new OrderRowViewModel(order));
			}

			// The empty view is turned on only when the server returned zero orders; for example,
			// three orders give three rows and the empty view off.
			listOptions.update(
					orderList.getOrders().size() == 0,
					getCategory(),
					this.getEmptyTitle(),
					this.getEmptyMessage(),
					null);

			builder.commit();
		}

	}
}
