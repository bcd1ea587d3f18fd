package ca;

/**
 * What a payment option row shows for the chosen payment method: its label.
 */
public class Photo {
    private final String label;

    public Photo(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
