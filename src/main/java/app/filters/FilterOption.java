package app.filters;

import uistate.SwitchItem;

/**
 * One option of a FilterGroup: a label and the tag value it selects (null for "all").
 */
public class FilterOption extends SwitchItem
{
	private final String value;
	private boolean checkedWhenTapped;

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
	 * A tap first notes whether the option was checked, since its listener may clear the group
	 * before it asks for getSelectedFilter.
	 */
	@Override
	public void dispatchClick()
	{
		checkedWhenTapped = isChecked();
		super.dispatchClick();
	}

	/**
	 * The value to select when this option is tapped. With toggle set, tapping the option that was
	 * checked selects nothing, so the selection is cleared.
	 */
	public String getSelectedFilter(boolean toggle)
	{
		return toggle && checkedWhenTapped ? null : value;
	}
}
