/*
 * onCreateView builds a plain ListView over the shown list and starts ContactsLoadTask. The two
 * public lists are filled from outside; showContacts then copies them into shown and refreshes the
 * list. A tap sends the chosen entry to an SMS or e-mail app depending on its type.
 */
package contactpicker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.fragment.MallcommFragment;
import app.task.ContactsLoadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's contacts, phone numbers first, then e-mail addresses; choosing one starts a
 * text message or an e-mail to it.
 */
public class ContactPickerFragment extends MallcommFragment {

    public enum ContactType {
        NUMBER, EMAIL
    }

    public ArrayList<ContactEntry> phoneContacts = new ArrayList<>();
    public ArrayList<ContactEntry> emailContacts = new ArrayList<>();
    /**
     * The adapter's backing list; it is cleared and refilled in place so the adapter keeps reading
     * the same list.
     */
    private final List<ContactEntry> shown = new ArrayList<>();
    private ArrayAdapter<ContactEntry> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, shown);
        list.setAdapter(adapter);
        // The position indexes shown, which matches the adapter's rows.
        list.setOnItemClickListener((parent, view, position, id) -> contact(shown.get(position)));
        ContactsLoadTask.start(this);
        return list;
    }

    public void showContacts() {
        shown.clear();
        shown.addAll(phoneContacts);
        shown.addAll(emailContacts);
        // When showContacts runs before the view exists, only shown is filled; the adapter built
        // later over the same list picks it up.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void contact(ContactEntry entry) {
        // ACTION_SENDTO with a smsto: or mailto: address opens a composer addressed to the value.
        String scheme = entry.getType() == ContactType.NUMBER ? "smsto:" : "mailto:";
        startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(scheme + entry.getValue())));
    }

    @Override
    public String getScreenName() {
        return "CONTACT_PICKER";
    }

    @Override
    public boolean canRefreshLong() {
        return false;
    }

    @Override
    public boolean isListEmpty() {
        // Empty until showContacts has run, and also when both lists are empty.
        return shown.isEmpty();
    }
}
