/*
 * Reads the device's contacts on a background thread and collects two lists for the contact
 * picker: one entry per distinct name and phone number pair, and one entry per email address. For
 * each contact it runs one query for phone numbers, if the contact has any, and one for email
 * addresses. When done, the lists are handed to the host fragment on the UI thread, which is told
 * to show them.
 */
package app.task;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.util.Pair;

import com.fenvaza.mallcomm.Helpers.Logger;

import java.util.ArrayList;
import java.util.HashSet;

import contactpicker.ContactEntry;
import contactpicker.ContactPickerFragment;

public class ContactsLoadTask extends AsyncTask<String, Integer, Boolean> {

    private ContactPickerFragment host;
    private ArrayList<ContactEntry> contacts = new ArrayList<>();
    private ArrayList<ContactEntry> emails = new ArrayList<>();


    /**
     * Private, so tasks are created only through start.
     */
    private ContactsLoadTask(ContactPickerFragment host) {
        this.host = host;
    }

    @Override protected Boolean doInBackground(String... args) {

        Cursor cur = null;
        ContentResolver cr = null;
        // With the fragment detached there is no resolver and no query runs, so the host receives
        // empty lists.
        if (host.getActivity() != null) cr = host.getActivity().getContentResolver();
        if(cr != null)  {

            String[] contactFields = new String[]{
                    ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.Contacts.HAS_PHONE_NUMBER
            };
            cur = cr.query(ContactsContract.Contacts.CONTENT_URI, contactFields, null, null, null);
        }
        if (cur != null && cur.getCount() > 0)
        {
            Logger.log("CONTACT", "curCount: " + cur.getCount());
            // Shared across all contacts, so the same name with the same number is listed once
            // even if it appears under two contact ids or twice in one contact.
            final HashSet<Pair<String,String>> uniquePairs = new HashSet<>();
            while (cur.moveToNext())
            {
                String thisid = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                String thiscontact = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				// Skips the phone query for contacts flagged as having no number.
				if (cur.getInt(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0)
                {
                    String[] phoneFields = new String[]
                            {
                                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                                    ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER
                            };
                    // Limits the phone rows to this contact's id, passed as a selection argument.
                    Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            phoneFields, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",new String[]{thisid},null);
                    while(pCur != null && pCur.moveToNext())
                    {
                        // The normalized form is preferred, so two numbers that normalize alike
                        // count as duplicates.
                        String p = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER));
                        // Fall back to the displayed number when no normalized number is available:
						if (p==null) p = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

						// Pair compares by both members, so the set check works on name and number
						// together.
						Pair uniquePair = new Pair<>(thiscontact,p);
						if (!uniquePairs.contains(uniquePair)){
							uniquePairs.add(uniquePair);
							contacts.add(new ContactEntry(thiscontact, p, ContactPickerFragment.ContactType.NUMBER));
						}
                    }
                    if (pCur!=null){
						pCur.close();
					}
                }

                // Email rows are fetched for every contact and added as they come, without the
                // duplicate check used for numbers.
                Cursor emailCur = cr.query(
                        ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                        new String[]{thisid}, null);
                while (emailCur != null && emailCur.moveToNext()) {
                    String email = emailCur.getString(emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));

                    emails.add(new ContactEntry(thiscontact, email, ContactPickerFragment.ContactType.EMAIL));
                }
				if (emailCur!=null){
					emailCur.close();
				}
            }

        }
        // Closed here so the cursor is released whether or not it had rows.
        if (cur != null) cur.close();
        // The result is always true, so onPostExecute always delivers the lists.
        return Boolean.TRUE;
    }

    @Override public void onPostExecute(Boolean b){

        if(b) {

            // Both lists are assigned before showContacts so that it sees the new data.
            host.phoneContacts = contacts;
            host.emailContacts = emails;
            host.showContacts();
        }

    }

    /**
     * Runs on AsyncTask's default serial executor.
     */
    public static void start(ContactPickerFragment host){
        new ContactsLoadTask(host).execute();
    }
}
