package app.items;

import app.model.FeedItem;

import common.Identifiable;

/**
 * The yes and the no link of an item, shown side by side.
 */
public class YesNoLinks implements Identifiable
{
	public final ChoiceLink yes;
	public final ChoiceLink no;

	public YesNoLinks(FeedItem item)
	{
		this.yes = new ChoiceLink(item, ChoiceLink.Choice.YES);
		this.no = new ChoiceLink(item, ChoiceLink.Choice.NO);
	}

	public ChoiceLink getYes()
	{
		return yes;
	}

	public ChoiceLink getNo()
	{
		return no;
	}

	@Override
	public int getId()
	{
		return yes.getId();
	}
}
