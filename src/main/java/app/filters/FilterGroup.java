package app.filters;

import java.util.ArrayList;
import java.util.List;

import filters.ItemFilter;

import uistate.SwitchItem;

/**
 * A set of tag options of which any number may be selected. Each option shows as checked while its
 * value is selected; an option without a value, and an AllOption, while none is.
 */
public abstract class FilterGroup implements ItemFilter
{
	public final List<FilterOption> options = new ArrayList<>();
	private final List<SwitchItem> allOptions = new ArrayList<>();
	private final List<String> values = new ArrayList<>();

	public void addOption(FilterOption option)
	{
		options.add(option);
		updateChecked();
	}

	void addAllOption(SwitchItem option)
	{
		allOptions.add(option);
		updateChecked();
	}

	/**
	 * The selected values, in the order they were selected.
	 */
	public List<String> getValues()
	{
		return values;
	}

	/**
	 * Selects the value, or unselects it when it is selected already. A null value changes nothing.
	 */
	public FilterGroup select(String value)
	{
		if (value != null && !values.remove(value)) {
			values.add(value);
		}
		updateChecked();
		return this;
	}

	/**
	 * Unselects every value, so the group lets every item through.
	 */
	public FilterGroup getAll()
	{
		values.clear();
		updateChecked();
		return this;
	}

	private void updateChecked()
	{
		for (FilterOption option : options) {
			String value = option.getFilter();
			option.setChecked(value == null ? values.isEmpty() : values.contains(value));
		}
		for (SwitchItem option : allOptions) {
			option.setChecked(values.isEmpty());
		}
	}
}
