package app.delivery;

import org.greenrobot.eventbus.EventBus;
import payment.PaymentSource;

public class DeliveryChoice {

	private DeliveryMode deliveryMode = DeliveryMode.collect;
	private DeliveryAddress address;

	public void setDeliveryMode(DeliveryMode deliveryMode) {
		this.deliveryMode = deliveryMode;
		// Posts the whole choice on every call, even when the mode is unchanged.
		EventBus.getDefault().post(this);
	}

	/**
	 * Without a payment source the address starts empty. The mode always starts as collect.
	 */
	public DeliveryChoice(PaymentSource paymentSource, CityDirectory cityDirectory) {

		if (paymentSource != null) {
			this.address = new DeliveryAddress(paymentSource, cityDirectory);
		} else {
			this.address = new DeliveryAddress();
		}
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

	/**
	 * Unlike setDeliveryMode, replacing the address posts no event.
	 */
	public void setAddress(DeliveryAddress address) {
		this.address = address;
	}
}
