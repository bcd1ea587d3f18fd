package x8;

/**
 * Event posted when a store's basket was reloaded: the store id and the basket's id.
 */
public class CartProduct {
    private final int id;
    private final String name;

    public CartProduct(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
