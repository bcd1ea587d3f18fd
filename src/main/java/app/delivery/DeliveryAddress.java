/*
 * Extends ShippingInfo with city and street ids plus a separate house number and street name, and
 * rebuilds the inherited address line from those parts. An address can be restored from a
 * PaymentSource: the ids come from its metadata, the names are looked up in a CityDirectory, and
 * the stored line is parsed back into a number and a street. The ids go out again through toJson
 * or writeIds.
 */
package app.delivery;

import payment.PaymentMetadata;
import payment.PaymentSource;

import shipping.ShippingInfo;

import org.json.JSONObject;

public class DeliveryAddress extends ShippingInfo {

	private String houseNumber;
	private String streetName;
	private String streetId;
	private String cityId;

	DeliveryAddress() {
	}

	private JSONObject putIds(JSONObject json) {
		try {
			json.put("streetID", JSONObject.wrap(this.streetId));
			json.put("cityID", JSONObject.wrap(this.cityId));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Id and name are set together, or both are cleared when either is null; unlike setStreet,
	 * this does not rebuild the address line.
	 */
	public void setCity(String cityId, String cityName) {
		if (cityId != null && cityName != null) {
			this.cityId = cityId;
			this.setCityName(cityName);
		} else {
			this.cityId = null;
			this.setCityName(null);
		}
	}

	public void writeIds(PaymentMetadata metadata) {
		metadata.put("streetID", getStreetId());
		metadata.put("cityID", getCityId());
	}

	/**
	 * Id and name are set together, or both are cleared when either is null; either way the
	 * address line is then rebuilt.
	 */
	public void setStreet(String streetId, String streetName) {
		if (streetName != null && streetId != null) {
			this.streetId = streetId;
			this.streetName = streetName;

		} else {
			this.streetId = null;
			this.streetName = null;
		}
		this.rebuildAddressLine();
	}

	public void setHouseNumber(String houseNumber) {
		this.houseNumber = houseNumber;
		this.rebuildAddressLine();
	}

	/**
	 * A house number that parses as an int is followed by a space, anything else by a comma and a
	 * space: house "12" with street "Main" gives "12 Main ", and "12a" gives "12a, Main ". A
	 * trailing space remains, and when neither part is set the line becomes null.
	 */
	public void rebuildAddressLine() {
		StringBuilder addressBuilder = new StringBuilder();

		if (this.houseNumber != null) {
			try {
				// Parsing also normalises the number, so "007" is written as "7".
				addressBuilder.append(Integer.parseInt(this.houseNumber));
				addressBuilder.append(" ");
			} catch (Exception ex) {
				addressBuilder.append(this.houseNumber);
				addressBuilder.append(", ");
			}
		}

		if (this.streetName != null) {
			addressBuilder.append(this.streetName);
			addressBuilder.append(' ');
		}

		String addressLine = addressBuilder.length() > 0 ? addressBuilder.toString() : null;
		this.setAddressLine(addressLine);
	}

	public DeliveryAddress(DeliveryAddress copyOf) {
		super(copyOf);
		this.houseNumber = copyOf.houseNumber;
		this.streetName = copyOf.streetName;
		this.streetId = copyOf.streetId;
		this.cityId = copyOf.cityId;
	}

	/**
	 * Each step depends on the one before: without a city id and a matching city in the directory,
	 * the line is never parsed and the house number and street name stay unset.
	 */
	public DeliveryAddress(PaymentSource paymentSource, CityDirectory cityDirectory) {
		super(paymentSource.getShipping());

		this.streetId = paymentSource.getMetadata().get("streetID");
		this.cityId = paymentSource.getMetadata().get("cityID");
		String[] fields = null;
		if (this.cityId != null) {
			City city = cityDirectory.findCity(this.cityId);
			if (city != null) {

				this.setCity(this.cityId, city.getName());

				if (this.streetId != null) {
					// split the stored address line into house number and street name
					if (this.addressLine != null && this.addressLine.contains(" ")) {
						// Commas are dropped before splitting on spaces, so "12a, Main" gives the
						// fields "12a" and "Main".
						fields = this.addressLine.replace(",", "").split(" ");
					}

					Street street = city.findStreet(this.streetId);

					if (fields != null) {
						// a house number is either numeric or followed by a comma
						boolean hasHouseNumber = fields.length > 0
								&& (fields[0].matches("\\d+") || this.addressLine.split(" ")[0].endsWith(","));
						// The comma test uses the original line, because the commas have already
						// been removed from fields.
						int streetIndex = hasHouseNumber ? 1 : 0;
						this.houseNumber = hasHouseNumber ? fields[0] : null;
						// Only the single token after the house number is kept, so "12 High
						// Street" yields "High".
						this.streetName = fields.length > streetIndex ? fields[streetIndex] : null;
					}

					// The directory's street name replaces the parsed one, and setStreet then
					// rebuilds the address line from the parsed house number.
					if (street != null) {
						this.setStreet(this.streetId, street.getName());
					}
				}

			}
		}
	}

	@Override
	public JSONObject toJson() {
		JSONObject json = super.toJson();
		json = this.putIds(json);
		return json;
	}

	public DeliveryAddress copy() {
		return new DeliveryAddress(this);
	}

	public String getCityId() {
		return cityId;
	}

	public String getStreetName() {
		return streetName;
	}

	public String getStreetId() {
		return streetId;
	}

	public String getHouseNumber() {
		return houseNumber;
	}
}
