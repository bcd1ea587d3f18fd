/*
 * Builds the list of deliverable cities and their streets from a JSON array, then finds a city by
 * exact id. Each array entry becomes one City, and its optional "streets" array becomes that
 * city's Street list. Every field is read with JsonHelper.getFirstString from a list of candidate
 * keys, such as "id" or "CityID".
 */
package app.delivery;

import com.fenvaza.mallcomm.Helpers.CollectionUtils;
import com.fenvaza.mallcomm.Helpers.JsonHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityDirectory {
	private final List<City> cities = new ArrayList<>();

	public CityDirectory() {
	}

	/**
	 * A null array leaves the directory empty, as the no-argument constructor does; a city without
	 * a "streets" array gets an empty street list.
	 */
	public CityDirectory(JSONArray citiesDirectory) {
		if (citiesDirectory != null) {
			for (int i = 0; i < citiesDirectory.length(); i++) {
				JSONObject cider = JsonHelper.getObjectAt(citiesDirectory, i);
				String cityId = JsonHelper.getFirstString(cider, "id", "CityID");
				String cityName = JsonHelper.getFirstString(cider, "name", "CityName", "Name");

				List<Street> streets = new ArrayList<>();
				JSONArray streetDirectory = JsonHelper.getArray(cider, "streets");
				if (streetDirectory != null) {
					for (int j = 0; j < streetDirectory.length(); j++) {
						JSONObject streetObject = JsonHelper.getObjectAt(streetDirectory, j);
						String streetId = JsonHelper.getFirstString(streetObject, "id", "StreetID");
						String streetName = JsonHelper.getFirstString(streetObject, "name", "StreetName", "Name");
						streets.add(new Street(streetId, streetName));
					}
				}

				this.cities.add(new City(cityId, cityName, streets));

			}
		}

	}

	/**
	 * A null cityid simply matches nothing, since String.equals(null) returns false.
	 */
	private static boolean matchesCityId(String cityid, City city) {
		return city.getId().equals(cityid);
	}

	public List<City> getCities() {
		return Collections.unmodifiableList(this.cities);
	}

	public City findCity(final String cityId) {
		return CollectionUtils.findFirst(this.cities, city -> matchesCityId(cityId, city));
	}
}
