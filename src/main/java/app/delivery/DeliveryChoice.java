/*
 * Holds the user's choice between collection and delivery, together with the delivery address and
 * the city directory used to fill it in. Changing the mode posts this object on the default
 * EventBus so that subscribers can react, while replacing the address posts nothing.
 */
package app.delivery;

import org.greenrobot.eventbus.EventBus;
import payment.PaymentSource;
import common.Identifiable;

public class DeliveryChoice implements Identifiable {

	private DeliveryMode deliveryMode = DeliveryMode.collect;
	private DeliveryAddress address;
	private final CityDirectory cities;

	public void setDeliveryMode(DeliveryMode deliveryMode) {
		this.deliveryMode = deliveryMode;
		EventBus.getDefault().post(this);
	}

	public DeliveryChoice(PaymentSource paymentSource, CityDirectory cityDirectory) {
		this.cities = cityDirectory;

		// Without a payment source the address starts empty.
		if (paymentSource != null) {
			this.address = new DeliveryAddress(paymentSource, cityDirectory);
		} else {
			this.address = new DeliveryAddress();
		}
	}

	/**
	 * The cities and streets that can be delivered to.
	 */
	public CityDirectory getCities() {
		return this.cities;
	}

	@Override
	public int getId() {
		return 0;
	}

	public DeliveryAddress getAddress() {
		return this.address;
	}

	public CharSequence getAddressText() {
		return this.address.getAddressText();
	}

	public DeliveryMode getDeliveryMode() {
		return this.deliveryMode;
	}

	public void setAddress(DeliveryAddress address) {
		this.address = address;
	}
}
