/*
 * Chooses which list-row class wraps each model object and passes the result to a subclass through
 * wrapItem. Feed records are mapped by the category's stream type together with the record's own
 * stream type, films become FilmTimesItem rows, and anything else passes through unchanged.
 */
package app.items;

import app.cinema.Film;
import common.Identifiable;
import app.model.Category;
import app.model.StreamType;
import pages.BasePageFragment;
import pages.PageAdapter;

import com.fenvaza.mallcomm.Helpers.SegueKey;

public abstract class ItemFactory
{
	private BasePageFragment converter;
	private PageAdapter adapter;

	private static FavouritableItem createItem(int id, Category category, app.model.FeedItem item)
	{
		SegueKey stream = category.getType();

		// In categorised streams the record's stream type decides first. Other types fall through:
		// an offers-categorised stream with incomplete offer data next tries the event check, and
		// only then becomes a GenericItem.
		if (stream.isCategorised()) {
			switch (item.streamType) {
			case Offer:
				return new OfferItem(id, category, item);
			case Event:
				return new ThumbnailItem(id, category, item);
			case News:
				return new BasicImageItem(id, category, item);
			case Job:
				return new PlainImageItem(id, category, item);
			default:
				switch (stream) {
				case segue_offers_categorised:
					if (item.itemData.isOfferComplete()) {
						return new OfferItem(id, category, item);
					}
					// break intentionally omitted;
				case segue_events_categorised:
					if (item.itemData.isEventComplete()) {
						return new ThumbnailItem(id, category, item);
					}
					// break intentionally omitted;
				default:
					return new GenericItem(id, category, item);
				}
			}
		} else if (stream == SegueKey.segue_my_events &&
			item.streamType == StreamType.Event) {
			return new ThumbnailItem(id, category, item);
		} else if (stream == SegueKey.segue_home_list) {
			return new CenterCropImageItem(id, category, item);
		} else {
			return new ImageItem(id, category, item);
		}
	}

	private static Identifiable createSection(int id, Category category, Film film)
	{
		return new FilmTimesItem(id, category, film);
	}

	public static Identifiable createWrapped(int id, Category category, Identifiable item)
	{
		if (item instanceof app.model.FeedItem) {
			return createItem(id, category, (app.model.FeedItem) item);
		} else if (item instanceof Film) {
			return createSection(id, category, (Film) item);
		} else {
			return item;
		}
	}

	public ItemFactory(BasePageFragment converter, PageAdapter adapter)
	{
		this.converter = converter;
		this.adapter = adapter;
	}

	abstract public ItemFactory wrapItem(Identifiable item);

	public ItemFactory wrap(int categoryId, Category category, Identifiable item)
	{
		return wrapItem(createWrapped(categoryId, category, item));
	}
}
