/*
 * Models a payment source made of a default source id, shipping details and PaymentMetadata. It is
 * built empty, from an API response or from JSON, and written back out with toJson. setShipping
 * also writes the DeliveryAddress's ids into the metadata, so it changes both fields.
 */
package payment;

import app.delivery.CityDirectory;
import app.delivery.DeliveryAddress;

import shipping.ShippingInfo;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import org.json.JSONObject;

import api.ApiResponse;

import app.json.JsonSerializable;

/**
 * Payment source with its default source, shipping details and metadata,
 * serialisable to JSON.
 */
public class PaymentSource implements JsonSerializable {

    private ShippingInfo shipping;
    private String defaultSource;
    private PaymentMetadata metadata;

    /**
     * A new source starts with empty shipping and metadata and a null default source.
     */
    public PaymentSource() {
        shipping = new ShippingInfo();
        metadata = new PaymentMetadata();
    }

    public void setShipping(DeliveryAddress delivery) {
        delivery.writeIds(metadata);
        this.shipping = delivery;
    }

    @Override
    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            // The id is written under "source", although parsing reads "default_source". org.json
            // drops a key put with null, so an unset id leaves "source" out.
            result.put("source",defaultSource);
            result.put("shipping",shipping.toJson());
            result.put("metadata", metadata.toJson());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public PaymentSource(CityDirectory directory,ApiResponse<PaymentSource> response) {
        this(directory,response.getObject());
    }

    public PaymentSource(CityDirectory directory,JSONObject result) {

        defaultSource = JsonHelper.getString(result,"default_source");
        JSONObject shippingVals = JsonHelper.getObject(result,"shipping");
        shipping = new ShippingInfo(shippingVals);
        metadata = new PaymentMetadata(JsonHelper.getObject(result, "metadata"));
        // The DeliveryAddress receives this object after the default source, the parsed
        // ShippingInfo and the metadata have been assigned, so it can read them. It then replaces
        // the parsed ShippingInfo in the shipping field.
        shipping = new DeliveryAddress(this, directory);
    }

    public String getDefaultSource() {
        return defaultSource;
    }

    public PaymentMetadata getMetadata() {
        return metadata;
    }


    public ShippingInfo getShipping() {
        return shipping;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }


}
