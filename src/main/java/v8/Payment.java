package v8;

/**
 * Event posted when a cart's payment state changes; the id names the cart's customer, and view
 * models refresh only for their own id.
 */
public class Payment {
    private final int id;

    public Payment(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
