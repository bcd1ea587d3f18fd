package app.items;

import app.listing.ItemList;
import app.listing.ItemListBuilder;
import app.listing.ListFragment;

import common.Identifiable;

import java.util.ArrayList;
import java.util.List;

import pages.PageAdapter;

/**
 * Collects the rows of a page between begin and commit; commit shows them, in the order added, as
 * the page's list.
 */
public class DetailsBuilder
{
	private final ListFragment page;
	private final PageAdapter adapter;
	private final List<Identifiable> rows = new ArrayList<>();

	public DetailsBuilder(ListFragment page, PageAdapter adapter)
	{
		this.page = page;
		this.adapter = adapter;
	}

	public DetailsBuilder begin()
	{
		rows.clear();
		return this;
	}

	/**
	 * A null row is skipped.
	 */
	public DetailsBuilder add(Identifiable row)
	{
		if (row != null) {
			rows.add(row);
		}
		return this;
	}

	public DetailsBuilder addAll(List<? extends Identifiable> list)
	{
		for (Identifiable row : list) {
			add(row);
		}
		return this;
	}

	public void commit()
	{
		ItemListBuilder builder = new ItemListBuilder();
		ItemList list = builder.build();
		for (Identifiable row : rows) {
			list.add(adapter.adapt(row));
		}
		page.setFilter(builder);
	}
}
