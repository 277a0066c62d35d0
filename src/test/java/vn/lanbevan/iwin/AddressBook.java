/*
 * Fakes the phone's two address books for Robolectric tests. Static lists hold SIM entries and
 * contact entries, and two read-only content providers serve them as cursors: one under the "icc"
 * authority and one under the contacts authority. A test calls install first, which empties both
 * lists, clears the thread flag and registers the providers. It then adds entries with simContact
 * and phoneContact before the code under test queries. The lists are static, so entries stay from
 * one test to the next unless install runs again.
 */
package vn.lanbevan.iwin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The phone's address book for the tests: the SIM card (content://icc/adn) and the contacts
 * provider, as ContactsReader queries them.
 */
final class AddressBook {
	/**
	 * Each entry is a name and a number, in the column order the SimCard cursor reports them.
	 */
	private static final List<String[]> sim = new ArrayList<>();
	/** id, display name, phone numbers... */
	private static final List<String[]> phone = new ArrayList<>();
	/** Whether the address book was read on the main (UI) thread. */
	static volatile boolean readOnMainThread;

	static void install() {
		sim.clear();
		phone.clear();
		readOnMainThread = false;
		Robolectric.setupContentProvider(SimCard.class, "icc");
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
	}

	static void simContact(String name, String number) {
		sim.add(new String[] { name, number });
	}

	static void phoneContact(String name, String... numbers) {
		String[] row = new String[numbers.length + 2];
		// Ids count from 1 in the order contacts are added, so the third contact gets "3".
		// Contacts compares this string with the number query's first argument.
		row[0] = String.valueOf(phone.size() + 1);
		row[1] = name;
		System.arraycopy(numbers, 0, row, 2, numbers.length);
		phone.add(row);
	}

	public static final class SimCard extends ReadOnlyProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The flag is or-assigned, so a single query on the main looper keeps it true for the
			// rest of the test.
			readOnMainThread |= Looper.myLooper() == Looper.getMainLooper();
			MatrixCursor cursor = new MatrixCursor(new String[] { "name", "number" });
			for (String[] row : sim) {
				cursor.addRow(row);
			}
			return cursor;
		}
	}

	public static final class Contacts extends ReadOnlyProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
				MatrixCursor cursor = new MatrixCursor(new String[] { ContactsContract.Contacts._ID,
						ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER });
				for (String[] row : phone) {
					// HAS_PHONE_NUMBER is "1" only when at least one number follows the id and the
					// name.
					cursor.addRow(new Object[] { row[0], row[1], row.length > 2 ? "1" : "0" });
				}
				return cursor;
			}
			// Any URI other than the contacts list is served as a number query. Its first
			// selection argument must be a contact id, so args must hold at least one value.
			MatrixCursor cursor = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER });
			for (String[] row : phone) {
				if (row[0].equals(args[0])) {
					for (int i = 2; i < row.length; i++) {
						cursor.addRow(new Object[] { row[i] });
					}
				}
			}
			return cursor;
		}
	}

	abstract static class ReadOnlyProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			throw new UnsupportedOperationException();
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			throw new UnsupportedOperationException();
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			throw new UnsupportedOperationException();
		}
	}
}
