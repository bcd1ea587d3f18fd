package app.filters;

import uistate.SwitchItem;

/**
 * One option of a FilterGroup: a label and the tag value it selects (null for "all").
 */
public class FilterOption extends SwitchItem
{
	private final String value;

	public FilterOption(int id, String label, String value, ActionListener listener)
	{
		super(id, label, false, listener);
		this.value = value;
	}

	public String getFilter()
	{
		return value;
	}

	/**
	 * The value to select when this option is tapped. With toggle set, tapping the checked option
	 * selects nothing, so the selection is cleared.
	 */
	public String getSelectedFilter(boolean toggle)
	{
		return toggle && isChecked() ? null : value;
	}
}
