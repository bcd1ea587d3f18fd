package app.filters;

import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.MallcommApplication;

import java.util.List;

import uistate.SwitchItem;

/**
 * A row showing all options of a group, itself checked while none is selected. Tapping it, or any
 * of its options, goes to the listener.
 */
public class AllOption extends SwitchItem
{
	private final FilterGroup group;

	public AllOption(int id, FilterGroup group, ActionListener listener)
	{
		super(id, MallcommApplication.getStringRes(R.string.feed_filter_all), false, listener);
		this.group = group;
		group.addAllOption(this);
	}

	public List<FilterOption> getOptions()
	{
		return group.options;
	}
}
