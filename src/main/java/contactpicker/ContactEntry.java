/*
 * Holds one contact value with its owner's name and whether it is a number or an address, all
 * fixed at construction.
 */
package contactpicker;

/**
 * One phone number or e-mail address of a device contact.
 */
public class ContactEntry {
    private final String name;
    private final String value;
    private final ContactPickerFragment.ContactType type;

    public ContactEntry(String name, String value, ContactPickerFragment.ContactType type) {
        this.name = name;
        this.value = value;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public ContactPickerFragment.ContactType getType() {
        return type;
    }

    @Override
    public String toString() {
        // Two lines, name over value, because ArrayAdapter shows each item through toString in the
        // picker's rows.
        return name + "\n" + value;
    }
}
