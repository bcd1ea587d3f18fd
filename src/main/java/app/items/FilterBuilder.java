/*
 * Builds the filter controls and filtering chain for a list screen: a header bar of filter options
 * from the category's tags, or a fixed shop/food set for offers, and a search-driven selection
 * filter. buildFilters must run before wrapItem or createBinding, since it creates selectionBar;
 * until then those calls drop the item or return null. Option clicks and query changes all end in
 * secondaryList.applyFilter with a selected or unselected filter from optionFactory.
 * attachListeners then hands both list builders to the owning fragment.
 */
package app.items;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.SegueKey;
import com.fenvaza.mallcomm.MallcommApplication;

import common.Identifiable;
import listing.Searchable;
import app.filters.AllOption;
import app.filters.FilterGroup;
import app.filters.FilterOption;
import filters.ItemFilter;
import app.filters.OptionFactory;
import uistate.SwitchItem;
import app.listing.ItemList;
import app.listing.ItemListBuilder;
import app.listing.ListFragment;
import app.model.Category;
import pages.ListItem;
import pages.PageAdapter;

import uistate.ActionItem;

import java.util.Collections;
import java.util.List;

public class FilterBuilder extends ItemFactory
{
	/**
	 * Holds the category's list tags once buildFilters has run; empty before.
	 */
	public List<String> filterTags = Collections.emptyList();
	private ItemListBuilder primaryList = new ItemListBuilder();
	private ItemListBuilder secondaryList = new ItemListBuilder();
	private ListFragment owner;
	private PageAdapter mapper;
	private ItemList selectionBar;
	private ItemList filterBar;
	private OptionFactory optionFactory = new OptionFactory();

	/**
	 * Items that are not Searchable always pass. The query is read at match time, not when the
	 * filter was created.
	 */
	private boolean matchesSelection(ListItem item)
	{
		Searchable taggable = item.getAs(Searchable.class);

		if (taggable != null) {
			return taggable.matches(owner.searchState.getQuery().getValue());
		} else {
			return true;
		}
	}

	private void updateSelection(ItemFilter filter, String query)
	{
		if (query == null) {
			secondaryList.applyFilter(optionFactory.createUnselected(filter));
		} else {
			secondaryList.applyFilter(optionFactory.createSelected(filter));
		}
	}

	public FilterBuilder(ListFragment owner, PageAdapter mapper)
	{
		super(owner, mapper);
		this.owner = owner;
		this.mapper = mapper;
	}

	/**
	 * Items wrapped before buildFilters has created the selection bar are dropped.
	 */
	@Override
	public FilterBuilder wrapItem(Identifiable item)
	{
		if (selectionBar != null) {
			selectionBar.add(mapper.adapt(item));
		}

		return this;
	}

	public class FilterChoice
	{
		private ItemList button;
		private ListItem binding;

		FilterChoice(ItemList button, ListItem binding)
		{
			this.button = button;
			this.binding = binding;
		}
	}

	public FilterChoice createBinding(Identifiable item)
	{
		if (selectionBar != null) {
			ListItem binding = mapper.adapt(item);

			selectionBar.add(binding);

			return new FilterChoice(selectionBar, binding);
		} else {
			return null;
		}
	}

	/**
	 * Uses the current secondaryList, so it needs to run after buildFilters, which replaces that
	 * builder.
	 */
	public void attachListeners()
	{
		secondaryList.applyFilter(optionFactory);
		owner.setHeaderFilter(primaryList);
		owner.setFilter(secondaryList);
	}

	public FilterBuilder buildFilters(boolean searchEnabled)
	{
		Category category = owner.getCategory();
		SegueKey stream = category.getType();
		filterTags = category.getSettings().getListCategories();

		// The header bar exists only when the category has tags or is the offers stream; each
		// later header step checks filterBar for null.
		if ((filterTags.size() > 0) || (stream == SegueKey.segue_offers)) {
			filterBar = primaryList.build().collapseIfExpanded();
		} else {
			filterBar = null;
		}

		secondaryList = new ItemListBuilder();
		selectionBar = secondaryList.build();

		// A null query installs the unselected filter, any other query the selected one.
		if (searchEnabled) {
			ItemFilter matchesSelection = item -> matchesSelection(item);
			owner.searchState.getQuery().observe(owner, query -> updateSelection(matchesSelection, query));
			owner.searchState.setExpanded(true);
		}

		if (filterBar != null) {
			// Items that are not Searchable pass, and so does everything while the group has no
			// selected values; otherwise an item passes when it has any selected value as a tag.
			FilterGroup group = new FilterGroup()
			{
				@Override
				public boolean matches(ListItem item)
				{
					Searchable tagged = item.getAs(Searchable.class);
					if (tagged != null) {
						List<String> values = getValues();

						if (values.size() > 0) {
							for (String filter : values) {
								if (tagged.hasTag(filter)) {
									return true;
								}
							}

							return false;
						}
					}

					return true;
				}
			};

			int id = 1;
			ActionItem.ActionListener applySelected = item -> applySelected(group, item);

			// Categorised streams, or more than three tags, get a refine switch (id 1), a show-all
			// action (id 2) and one option per tag from id 3; e.g. four tags take ids 3 to 6.
			if (stream.isCategorised() || (filterTags.size() > 3)) {
				ActionItem.ActionListener applyFilter = item -> applyFilter(group, item);

				// The popup variant sets the switch from the popup's result; the other toggles the
				// bar in place and shows the new state.
				if (category.getSettings().isRefinePopupMenu()) {
					filterBar.add(mapper.adapt(new SwitchItem(id++,
						MallcommApplication.getStringRes(R.string.feed_filter_refine),
						filterBar.isExpanded(), item -> onRefineChanged(item))));
				} else {
					filterBar.add(mapper.adapt(new SwitchItem(id++,
						MallcommApplication.getStringRes(R.string.feed_filter_refine),
						filterBar.isExpanded(), item -> applyRefine(item))));
				}

				// The show-all action takes the id before the first tag option
				filterBar.add(mapper.adapt(new ActionItem(id++,
					MallcommApplication.getStringRes(R.string.feed_filter_show_all),
					item -> showAll(group, item))));

				for (String tag : filterTags) {
					group.addOption(new FilterOption(id++, tag, tag, applyFilter));
				}

				for (FilterOption option : group.options) {
					filterBar.add(mapper.adapt(option));
				}
			} else if (stream == SegueKey.segue_offers) {
				group.addOption(new FilterOption(id++,
					MallcommApplication.getStringRes(R.string.feed_filter_all),
					null, applySelected));

				group.addOption(new FilterOption(id++,
					MallcommApplication.getStringRes(R.string.feed_filter_shop),
					"shop", applySelected));

				group.addOption(new FilterOption(id++,
					MallcommApplication.getStringRes(R.string.feed_filter_food),
					"food", applySelected));

				filterBar.add(mapper.adapt(new AllOption(id++, group, applySelected)));
			} else {
				for (String tag : filterTags) {
					group.addOption(new FilterOption(id++, tag, tag, applySelected));
				}

				filterBar.add(mapper.adapt(new AllOption(id++, group, applySelected)));
			}
		}

		return this;
	}

	/**
	 * A null state unchecks the switch.
	 */
	private static void setRefineFlag(ActionItem item, Boolean state)
	{
		((SwitchItem) item).setChecked(state != null && state);
	}

	private void onRefineChanged(ActionItem item)
	{
		owner.showFilterPopup(filterBar, value -> setRefineFlag(item, value));
	}

	private void applyRefine(ActionItem item)
	{
		((SwitchItem) item).setChecked(filterBar.toggle());
	}

	/**
	 * Items that are not a FilterOption select null in the group.
	 */
	private void applyFilter(FilterGroup group, ActionItem item)
	{
		secondaryList.applyFilter(optionFactory.createSelected(
			group.select(item instanceof FilterOption ? ((FilterOption) item).getFilter() : null)));
	}

	private void showAll(FilterGroup group, ActionItem item)
	{
		secondaryList.applyFilter(optionFactory.createUnselected(group.getAll()));
	}

	/**
	 * Unlike applyFilter, selects within group.getAll() rather than the group itself.
	 */
	private void applySelected(FilterGroup group, ActionItem item)
	{
		secondaryList.applyFilter(optionFactory.createSelected(group.getAll().select(
			item instanceof FilterOption ? ((FilterOption) item).getSelectedFilter(true) : null)));
	}

	public FilterBuilder init()
	{
		FilterBuilder builder = buildFilters(true);
		return builder;
	}
}
