/*
 * Every row class used on list pages is paired with the layout resource it is drawn with. The
 * factory also supplies the reader that turns an item's id in the feed into an int. The
 * constructor does all the registering, grouped as feed, store and film rows, filter and layout
 * helpers, awards rows and food ordering rows. The id reader shares one map from text ids to
 * generated negative ints across every read made through this factory, so the same text keeps the
 * same int for as long as the factory is kept.
 */
package app.items;

import com.mallcommapp.savills.brightonmarina.R;

import app.awards2.ActionButtonItem;
import app.awards2.AwardDetailItem;
import app.awards2.AwardNomineeItem;
import app.awards2.AwardReasonItem;
import app.awards2.AwardRecipientActionItem;
import app.awards2.AwardRecipientItem;
import app.awards2.AwardSummaryItem;
import app.awards2.AwardThanksItem;
import app.awards2.AwardToggleItem;
import app.awards2.ConfirmSummaryItem;
import app.awards2.DismissItem;
import app.awards2.EmptyItem;
import app.awards2.EmptyStateItem;
import app.awards2.HeaderItem;
import app.awards2.InfoBarItem;
import app.awards2.SubtitleItem;
import app.awards2.TextItem;
import app.awards2.TitleItem;
import app.common.JsonIntReader;
import app.delivery.DeliveryChoice;
import app.filters.AllOption;
import app.filters.FilterOption;
import app.order.Charge;
import app.ordering.viewmodel.AddressViewModel;
import app.ordering.viewmodel.CartItemViewModel;
import app.ordering.viewmodel.CartLineViewModel;
import app.ordering.viewmodel.CheckoutViewModel;
import app.ordering.viewmodel.ConfirmViewModel;
import app.ordering.viewmodel.DiscountCodeViewModel;
import app.ordering.viewmodel.DisputeViewModel;
import app.ordering.viewmodel.EmptyViewModel;
import app.ordering.viewmodel.OptionSelectionViewModel;
import app.ordering.viewmodel.OptionViewModel;
import app.ordering.viewmodel.OrderActionsViewModel;
import app.ordering.viewmodel.OrderConfirmationViewModel;
import app.ordering.viewmodel.OrderRowViewModel;
import app.ordering.viewmodel.OrderSummaryViewModel;
import app.ordering.viewmodel.PaymentSummaryViewModel;
import app.ordering.viewmodel.PrimaryProductViewModel;
import app.ordering.viewmodel.ProductColorViewModel;
import app.ordering.viewmodel.ProductDetailViewModel;
import app.ordering.viewmodel.ProductStatusViewModel;
import app.ordering.viewmodel.SecondaryProductViewModel;
import app.ordering.viewmodel.TextInputViewModel;
import app.ordering.viewmodel.TitleViewModel;
import app.ordering.viewmodel.WishlistViewModel;

import accounts.AccountItem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import pages.PageAdapter;

import uistate.ActionItem;
import uistate.DimensionsState;
import uistate.HeightObserver;
import uistate.LabelItem;
import uistate.ListItem;
import uistate.MarginItem;
import uistate.PaddingItem;
import uistate.SearchState;
import uistate.SectionHeader;
import uistate.SectionItem;
import uistate.SwitchItem;

/**
 * The rows of list pages: feed, store and film rows, filter bars, section labels, spacers, the
 * awards and food ordering rows and account choices.
 */
public class ItemFactory2 extends PageAdapter
{
	/**
	 * Ids given so far to items whose id is not a number, so each keeps its id across loads.
	 */
	private final Map<String, Integer> textIds = new HashMap<>();

	public ItemFactory2()
	{
		// GenericItem and OfferItem both extend ImageItem, yet each is registered here with a
		// layout of its own rather than ImageItem's row.
		register(FeedItem.class, R.layout.item_stream_row_base);
		register(ImageItem.class, R.layout.item_stream_row);
		register(ThumbnailItem.class, R.layout.item_stream_row_event);
		register(CenterCropImageItem.class, R.layout.item_stream_row_home);
		register(PlainImageItem.class, R.layout.item_stream_row_job);
		register(CenterCropThumbnailItem.class, R.layout.item_stream_row_linked);
		register(BasicImageItem.class, R.layout.item_stream_row_news);
		register(OfferItem.class, R.layout.item_stream_row_offer);
		register(GenericItem.class, R.layout.item_stream_row_standard);
		register(FavouriteStoreItem.class, R.layout.item_local);
		register(FilmTimesItem.class, R.layout.item_movie);
		register(ShowingItem.class, R.layout.item_movie_time);

		register(FilterOption.class, R.layout.item_filter_button);
		register(AllOption.class, R.layout.item_filter_tabs);
		register(SwitchItem.class, R.layout.item_filter_toggle);
		register(ActionItem.class, R.layout.item_filter_header);
		register(SectionHeader.class, R.layout.item_view_label_section);
		register(LabelItem.class, R.layout.item_view_label_plain);
		register(ListItem.class, R.layout.item_view_list);
		register(SectionItem.class, R.layout.item_view_grid);
		register(SearchState.class, R.layout.item_view_search);
		register(PaddingItem.class, R.layout.item_vertical_spacer);
		register(MarginItem.class, R.layout.item_horizontal_divider);
		register(HeightObserver.class, R.layout.item_footer_spacer);
		register(AccountItem.class, R.layout.item_portfolio_switch_option);

		register(ActionButtonItem.class, R.layout.item_awards_button);
		register(AwardDetailItem.class, R.layout.item_awards_received_award_row);
		register(AwardNomineeItem.class, R.layout.item_awards_received_person_row);
		register(AwardReasonItem.class, R.layout.item_awards_reason);
		register(AwardRecipientItem.class, R.layout.item_awards_received_award_type_header);
		register(AwardRecipientActionItem.class, R.layout.item_awards_received_award_type_row);
		register(AwardSummaryItem.class, R.layout.item_awards_small_award_summary_icon);
		register(AwardThanksItem.class, R.layout.item_awards_submitted);
		register(AwardToggleItem.class, R.layout.item_awards_award_selection_row);
		register(ConfirmSummaryItem.class, R.layout.item_awards_person_awards_deatils);
		register(DimensionsState.class, R.layout.item_awards_step_title);
		register(DismissItem.class, R.layout.item_awards_button_text);
		register(EmptyItem.class, R.layout.item_awards_empty);
		register(EmptyStateItem.class, R.layout.item_awards_empty_list);
		register(HeaderItem.class, R.layout.item_awards_header);
		register(InfoBarItem.class, R.layout.item_awards_information_bar);
		register(SubtitleItem.class, R.layout.item_awards_subtitle);
		register(TextItem.class, R.layout.item_awards_label);
		register(TitleItem.class, R.layout.item_awards_title);

		register(AddressViewModel.class, R.layout.item_food_order_summary_item);
		register(CartItemViewModel.class, R.layout.item_food_product_add);
		register(CartLineViewModel.class, R.layout.item_food_basket_item);
		register(Charge.class, R.layout.item_food_order_summary_value);
		register(CheckoutViewModel.class, R.layout.item_food_basket_go_to_checkout);
		register(ConfirmViewModel.class, R.layout.item_food_checkout_payment_complete);
		register(DeliveryChoice.class, R.layout.item_food_checkout_delivery_option);
		register(DiscountCodeViewModel.class, R.layout.item_food_checkout_discount_code);
		register(DisputeViewModel.class, R.layout.item_food_order_dispute);
		register(EmptyViewModel.class, R.layout.item_image_drawable);
		register(OptionSelectionViewModel.class, R.layout.item_food_product_dimension_group);
		register(OptionViewModel.class, R.layout.item_food_product_dimension);
		register(OrderActionsViewModel.class, R.layout.item_food_order_confirm_back_to_menu);
		register(OrderConfirmationViewModel.class, R.layout.item_food_order_confirm_success);
		register(OrderRowViewModel.class, R.layout.item_food_order_row);
		register(OrderSummaryViewModel.class, R.layout.item_food_order_summary);
		register(PaymentSummaryViewModel.class, R.layout.item_food_basket_price_breakdown);
		register(PrimaryProductViewModel.class, R.layout.item_food_category_header);
		register(ProductColorViewModel.class, R.layout.item_food_category_row);
		register(ProductDetailViewModel.class, R.layout.item_food_product_description);
		register(ProductStatusViewModel.class, R.layout.item_food_basket_view_button);
		register(SecondaryProductViewModel.class, R.layout.item_food_product_row);
		register(TextInputViewModel.class, R.layout.item_food_checkout_go_to_pay);
		register(TitleViewModel.class, R.layout.item_food_checkout_payment_option);
		register(WishlistViewModel.class, R.layout.item_food_order_store);
	}

	/**
	 * How the items' ids are read from the feed: a number as it is, any other text as an id of
	 * its own that stays the same for this factory.
	 */
	public JsonIntReader getQueryOptions()
	{
		// The method reference fits JsonIntReader, so every caller reads ids through readId and
		// shares this factory's map of text ids.
		return this::readId;
	}

	private int readId(JSONObject json, String key)
	{
		// opt gives null for a missing key instead of throwing.
		Object value = json.opt(key);
		if (value instanceof Number) {
			// A JSON number is cut to an int by intValue, so 12.9 becomes 12.
			return ((Number) value).intValue();
		}
		// A missing key and a JSON null both become the text "null" here. That text fails to
		// parse, so both share one generated id.
		String text = String.valueOf(value);
		try {
			// Surrounding spaces are dropped only for parsing, so " 42 " gives 42, while the map
			// below keys on the untrimmed text.
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			// Holding the lock while reading the size and adding the entry stops two threads from
			// giving out the same id at once.
			synchronized (textIds) {
				Integer id = textIds.get(text);
				if (id == null) {
					// Ids count down from -1 in the order texts are first seen: "abc" gets -1,
					// then "xyz" gets -2, and "abc" again finds -1. The map only grows, so an id
					// is never given to a second text.
					id = -(textIds.size() + 1);
					textIds.put(text, id);
				}
				return id;
			}
		}
	}
}
