package uistate;

/**
 * The title row of a section, capitalised when asked.
 */
public class SectionHeader extends LabelItem {

    public SectionHeader(int itemId, String label) {
        super(itemId, label);
    }

    public SectionHeader(int itemId, String label, boolean capitalise) {
        super(itemId, capitalise && label != null ? label.toUpperCase() : label);
    }
}
