package v8;

/**
 * Event posted when a store's payment state changed: the store id.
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
