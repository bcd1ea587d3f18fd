/*
 * Holds one city's id, name and street list, and looks up a street by exact id match through
 * CollectionUtils.findFirst; the list passed in is kept as given rather than copied, and
 * getStreets hands out a read-only view of it.
 */
package app.delivery;

import com.fenvaza.mallcomm.Helpers.CollectionUtils;

import java.util.Collections;
import java.util.List;

public class City {
	private final String id;
	private final String name;
	private final List<Street> streets;

	public City(String id, String name, List<Street> streets) {
		this.id = id;
		this.name = name;
		this.streets = streets;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	private static boolean matchesStreetId(String streetId, Street street) {
		return street.getId().equals(streetId);
	}

	public Street findStreet(String streetId) {
		return CollectionUtils.findFirst(this.streets, street -> City.matchesStreetId(streetId, street));
	}

	public List<Street> getStreets() {
		return Collections.unmodifiableList(this.streets);
	}
}
