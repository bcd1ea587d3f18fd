package com.fenvaza.mallcomm.api.services.ordering.types.product;

/**
 * Thrown when a product or an option of a store's menu has no price.
 */
public class ProductPriceNotFoundException extends Exception {
    public ProductPriceNotFoundException(String name) {
        super("No price for " + name);
    }
}
