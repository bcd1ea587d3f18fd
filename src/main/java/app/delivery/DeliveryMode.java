/*
 * Lists the two ways an order can be fulfilled and maps each one to a MenuItem.FulfilmentType.
 * fromString falls back to collect for null or unknown names, and reports an unknown name to
 * MallcommApplication.
 */
package app.delivery;

import catalog.MenuItem;

import com.fenvaza.mallcomm.MallcommApplication;

public enum DeliveryMode {
	collect, delivery;

	public static DeliveryMode fromString(String str) {
		DeliveryMode r = collect;
		try {
			if (str != null)
				r = valueOf(str);
		} catch (Exception ex) {
			MallcommApplication.reportException(ex);
		}
		return r;
	}

	public MenuItem.FulfilmentType toFulfilmentType() {
		switch (this) {
			case collect:
				return MenuItem.FulfilmentType.collection;
			case delivery:
				return MenuItem.FulfilmentType.delivery;
		}
		return null;
	}

	public String label() {
		return this.toString();
	}
}
