/*
 * A tappable time under a film row, whose selection state lives in selected and is decided by the
 * parent FilmTimesItem.
 */
package app.items;

import androidx.lifecycle.MutableLiveData;

import app.cinema.Showing;

import common.Identifiable;

/**
 * One showing of a film row; tapping it selects it in the row.
 */
public class ShowingItem implements Identifiable
{
	private final FilmTimesItem parent;
	private final Showing showing;
	/**
	 * Starts false; nothing here sets it, select only asks the parent.
	 */
	private final MutableLiveData<Boolean> selected = new MutableLiveData<>(false);

	public ShowingItem(FilmTimesItem parent, Showing showing)
	{
		this.parent = parent;
		this.showing = showing;
	}

	public Showing getShowing()
	{
		return showing;
	}

	public String getTime()
	{
		return showing.getTime();
	}

	public MutableLiveData<Boolean> getSelectedLiveData()
	{
		return selected;
	}

	public void select()
	{
		parent.select(this);
	}

	@Override
	public int getId()
	{
		// The row's id is the showing's id.
		return showing.getId();
	}
}
