/*
 * Collects device contacts that have a phone number into a list sorted by name. loadContacts
 * queues ContactsLoadRunnable on AsyncTask's serial executor, which calls readContacts off the UI
 * thread. readContacts gathers SIM entries, then phone-book entries through loadPhoneContacts,
 * into simContacts. It then sorts them case-insensitively and appends them to contacts.
 * isNumberInList stops a number from being added twice across both sources.
 */
package vn.lanbevan.iwin;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Contacts.People;
import android.provider.ContactsContract;
import android.util.Log;

import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.Comparator;

import vn.me.ui.widget.ActionCallback;
import vn.me.ui.platform.Contact2;
import vn.me.ui.platform.ResultHandler;

public final class ContactsReader implements ResultHandler{

	static final ContactNameComparator nameComparator = new ContactNameComparator();
	/**
	 * Working list that both the SIM and the phone-book reads fill. On SDK 5 and later its being
	 * non-empty also stops a second read.
	 */
	Array<Contact2> simContacts = new Array<Contact2>();
	/**
	 * List returned to callers. It is only ever appended to, so it stays filled after the first
	 * read.
	 */
	ArrayList<Contact2> contacts = new ArrayList<Contact2>();
	Activity activity;

	// Reads SIM and phone contacts (or the legacy People table on old devices) into the reader's lists.
	static ArrayList<Contact2> readContacts(ContactsReader owner) {
		if (Build.VERSION.SDK_INT >= 5) {
			// A second load on SDK 5 or later skips reading and returns the contacts already
			// built.
			if (owner.simContacts.size == 0) {
				// read sim contacts
				Cursor cursor = null;
				try {
					// SIM address-book provider. If the query fails or the cursor is null, the
					// catch below logs it and phone contacts are still read.
					Uri simUri = Uri.parse("content://icc/adn");
					cursor = owner.activity.getContentResolver().query(
							simUri, null, null, null, null);

					String numOfContacts = "total: " + cursor.getCount();

					while (cursor.moveToNext()) {
						Contact2 contact2 = new Contact2();
						String name = cursor.getString(cursor
								.getColumnIndex("name"));
						String number = cursor
								.getString(cursor
										.getColumnIndex("number"));
						if (number == null) {
							continue;
						}
						// Keeps digits only, e.g. "+84 (90) 123-4567" becomes "84901234567".
						number = number.replaceAll("\\D", "");
						number = number.replaceAll("&", "");

						if (name != null) {
							// Pipe characters are removed from names.
							name = name.replace("|", "");
						}

						contact2.setName(name);
						contact2.addPhone(number);
						// A number already held by an earlier entry is not added again.
						if(!owner.isNumberInList(number)){
							owner.simContacts.add(contact2);
						}

					}

				} catch (Exception e) {
					Log.e("getAllContactsInSim", e.toString() + e.getMessage());
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				// read phone contacts
				owner.loadPhoneContacts();

				if(owner.simContacts.size > 0) {
					owner.simContacts.sort(nameComparator);
				}

				for (Contact2 contact2 : owner.simContacts) {
					if(contact2 != null){
						owner.contacts.add(contact2);
					}

				}
			}
		} else {
			// Legacy People table, already ordered by name in the query. Unlike the other branch,
			// this one reads on every call.
			final String[] cols = new String[]{People._ID, People.NAME, People.NUMBER, People.PRIMARY_EMAIL_ID};

			Cursor cursor = owner.activity.getContentResolver().
					query(
							People.CONTENT_URI,
							cols,
							null, null, People.NAME);

			String numOfContacts = "total: " + cursor.getCount();

			while (cursor.moveToNext()) {
				Contact2 contact2 = new Contact2();
				String name = cursor.getString(cursor.getColumnIndex(People.NAME));
				String number = cursor.getString(cursor.getColumnIndex(People.NUMBER));
				contact2.setName(name);
				contact2.addPhone(number);

				// isNumberInList treats a null number as present, so entries without a number are
				// dropped here as well.
				if(!owner.isNumberInList(number)){
					owner.simContacts.add(contact2);
				}

			}
			cursor.close();
			// Sorted again with the shared comparator, so the final order does not depend on the
			// provider's sort.
			owner.simContacts.sort(nameComparator);

			for (Contact2 contact2 : owner.simContacts) {
				if(contact2 != null) {
					owner.contacts.add(contact2);
				}

			}
		}
		return owner.contacts;
	}

	public ContactsReader(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void loadContacts(ActionCallback returnCallback) {
		AsyncTask.SERIAL_EXECUTOR.execute(new ContactsLoadRunnable(this, returnCallback));
	}

	/**
	 * Lists all contacts with one query, then runs one more query per contact whose
	 * HAS_PHONE_NUMBER is above zero to fetch its numbers by CONTACT_ID. Any failure is logged and
	 * ends the scan, and contacts added before it are kept.
	 */
	final void loadPhoneContacts() {
		Cursor cur = null;
		try {
			ContentResolver cr = activity.getContentResolver();
			cur = cr.query(
					ContactsContract.Contacts.CONTENT_URI, null, null,
					null, null);

			String numOfContacts = "total: " + cur.getCount();
			if (cur.getCount() > 0) {
				while (cur.moveToNext()) {
					Contact2 c = new Contact2();
					String id = cur.getString(cur
							.getColumnIndex(ContactsContract.Contacts._ID));
					String name = cur
							.getString(cur
									.getColumnIndex(ContactsContract
											.Contacts.DISPLAY_NAME));
					c.setName(name);
					if (Integer
							.parseInt(cur.getString(cur
									.getColumnIndex(
											ContactsContract.Contacts.HAS_PHONE_NUMBER)))
							> 0) {
						Cursor pCur = cr
								.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
										null,
										ContactsContract.CommonDataKinds.Phone.CONTACT_ID
										+ " = ?", new String[]{id},
										null);
						try {
						while (pCur.moveToNext()) {
							String phoneNo = pCur
									.getString(pCur
											.getColumnIndex(ContactsContract
													.CommonDataKinds.Phone.NUMBER));
							// Numbers already seen in earlier contacts, SIM ones included, are
							// skipped. A contact whose numbers all repeat is therefore left out
							// below.
							if(!isNumberInList(phoneNo)) {
								c.addPhone(phoneNo);
							}
						}
						} finally {
							pCur.close();
						}
					}

					// Only contacts left with at least one phone are kept.
					if(c.getPhones() != null && c.getPhones().size() > 0) {
						simContacts.add(c);
					}
				}
			}
		} catch (Exception e) {
			Log.e("getAllContactsInPhone", e.toString() + e.getMessage());
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
	}

	/**
	 * Linear scan over every phone of every collected contact. A null number counts as found, so
	 * callers skip it.
	 */
	private boolean isNumberInList(String number) {
		if(number != null) {
			for (Contact2 contact2 : simContacts) {
				if (contact2 != null && contact2.getPhones()!= null
						&& contact2.getPhones().size() > 0) {
					if (contact2.getPhones().contains(number))
						return true;
				}
			}
		}else{
			return true;
		}

		return false;
	}


	/**
	 * Compares names ignoring case, treating a null name as an empty string, which sorts before
	 * any other name.
	 */
	private static final class ContactNameComparator implements Comparator
	{
		public final int compare(Object c1, Object c2) {
			String n1 = ((Contact2)c1).getName();
			String n2 = ((Contact2)c2).getName();
			return (n1 == null ? "" : n1).compareToIgnoreCase(n2 == null ? "" : n2);
		}
	}
}
