package app.filters;

import java.util.LinkedHashSet;
import java.util.Set;

import filters.ItemFilter;

import pages.ListItem;

/**
 * Combines the filters that are selected at the moment: an item matches when every selected
 * filter lets it through. Selecting or unselecting a filter gives the combination back.
 */
public class OptionFactory implements ItemFilter
{
	private final Set<ItemFilter> selected = new LinkedHashSet<>();

	public ItemFilter createSelected(ItemFilter filter)
	{
		if (filter != null) {
			selected.add(filter);
		}
		return this;
	}

	public ItemFilter createUnselected(ItemFilter filter)
	{
		selected.remove(filter);
		return this;
	}

	@Override
	public boolean matches(ListItem item)
	{
		for (ItemFilter filter : selected) {
			if (!filter.matches(item)) {
				return false;
			}
		}
		return true;
	}
}
