package app.items;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.mallcommapp.savills.brightonmarina.R;

import app.model.FeedItem;

import common.Identifiable;

/**
 * A yes or no response link of an item: shows the item's label for that answer, and its response
 * text when tapped.
 */
public class ChoiceLink implements Identifiable
{
	public enum Choice
	{
		YES, NO
	}

	private final FeedItem item;
	private final Choice choice;

	public ChoiceLink(FeedItem item, Choice choice)
	{
		this.item = item;
		this.choice = choice;
	}

	public Choice getChoice()
	{
		return choice;
	}

	public String getLabel()
	{
		return choice == Choice.YES ? item.buttonYes : item.buttonNo;
	}

	public String getResponse()
	{
		return choice == Choice.YES ? item.buttonYesResponse : item.buttonNoResponse;
	}

	public void select(View view)
	{
		String response = getResponse();
		if (response != null && response.length() > 0) {
			new AlertDialog.Builder(view.getContext())
				.setTitle(getLabel())
				.setMessage(response)
				.setPositiveButton(R.string.ok, null)
				.show();
		}
	}

	@Override
	public int getId()
	{
		return item.getId();
	}
}
