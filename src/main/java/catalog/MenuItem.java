package catalog;

/**
 * An entry of a food store's menu, as the store's ordering settings describe it.
 */
public class MenuItem {

    /**
     * How an order reaches the customer; the constant names are the values the food ordering API
     * uses.
     */
    public enum FulfilmentType {
        collection, delivery;

        /**
         * Null or an unknown name gives null.
         */
        public static FulfilmentType fromValue(String value) {
            for (FulfilmentType type : values()) {
                if (type.name().equals(value)) {
                    return type;
                }
            }
            return null;
        }
    }
}
