/*
 * Lists phone contacts in a pull-to-refresh scroll pane and builds rows twenty at a time as the
 * user scrolls past the bottom. addContacts puts each contact into two lists. contacts feeds the
 * paged rows, while the inner search list's allContacts is searched in full when a filter is set.
 * Matches can therefore include contacts not yet paged in. Paging pauses while a filter is active.
 */
package vn.quaratra.screens.friend;

import com.badlogic.gdx.Gdx;

import iwin.vn.json.message.friend.Friend;
import iwin.vn.json.message.friend.FriendContact;

import java.util.ArrayList;
import java.util.List;

import vn.quaratra.screens.Strings;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.ui.FilterableList;
import vn.quaratra.screens.ui.FilterableList.ExpandableItem;
import vn.quaratra.screens.ui.PullRefreshScrollPane;

public final class FriendContactList extends PullRefreshScrollPane {
	private ArrayList<FriendContact> contacts = new ArrayList<FriendContact>(0);
	private int loadedCount = 0;

	@Override
	protected final void scrollY(float y) {
		// Pages in more rows only on a drag more than 35 past the end, never during a fling or
		// while a filter is applied.
		if (!isFlinging() && !contactList.hasFilter()) {
			if (y > getMaxY() + 35) {
				addNextContacts();
			}
		}
		super.scrollY(y);
	}

	/**
	 * Filterable list whose filter scans every contact, not only the rows already built.
	 */
	private static final class ContactSearchList extends FilterableList {
		private ArrayList<FriendContact> allContacts = new ArrayList<FriendContact>(0);
		public ContactSearchList() {
		    super(true);
		}

		/**
		 * Checks whether a filtered row already exists for this contact. The match is by equality
		 * with the "name - phone" title that setContact builds.
		 */
		private boolean hasMatchingRow(String name, String phone) {
			boolean hasMatch = false;
			for (ExpandableItem item : filteredItems) {
				if (item == null) {
					continue;
				}
				Gdx.app.debug("checkHaveInListCheck", "title = " + item.getTitle() + " [name = " + name + ",phone = " + phone + "]");
				if (item.getTitle().equals(phone.length() == 0 ? name : name + " - " + phone)) {
					hasMatch = true;
					break;
				}
			}
			return hasMatch;
		}
	    @Override
		protected final void applyFilter()
	    {
	        for (final FriendContact contact : allContacts)
	        {
	        	// Contacts with a null name or phone never appear in filtered results.
	        	if (contact == null || contact.getName() == null || contact.getPhoneNumber() == null) {
	        		continue;
	        	}
	        	
	        	// Skips a contact that already has a row with the same title, so it gets no second
	        	// row.
	        	if (hasMatchingRow(contact.getName(),contact.getPhoneNumber())) {
	        		continue;
	        	}

	        	// hỗ trợ tìm kiếm tên, số điện thoại
	            if (contact.getName().toLowerCase().contains(filterText) ||contact.getPhoneNumber().toLowerCase().contains(filterText)) {
	            	FriendContactItem row = new FriendContactItem();
	            	row.setContact(contact);
	            	filteredItems.add(row);
	            } else {
	            	// hỗ trợ tìm kiếm theo tên người dùng iWin
	            	if (contact.getFriends() != null) {
	            		for (Friend fr : contact.getFriends()) {
	            			if (fr == null) {
	            				continue;
	            			}
	            			// Once an earlier friend of this contact has produced a row, the loop
	            			// stops, so a contact with several matching friends still gets one
	            			// row.
	            			if (hasMatchingRow(contact.getName(),contact.getPhoneNumber())) {
	            				break;
	            			}
	            			
	            			if (fr.username != null && fr.username.toLowerCase().contains(filterText)) {
	            				FriendContactItem row = new FriendContactItem();
			            		row.setContact(contact);
			            		filteredItems.add(row);
	            		}
	            		}
	            	}
	            }
	            // Scanning stops as soon as the filtered rows number more than 50.
	            if (filteredItems.size > 50) {
	            	break;
	            	}
	        }
	    }
	}

	private void addNextContacts() {
		if (contacts.size() > loadedCount) {
			// Batches hold at most twenty, so 45 contacts load as 20, 20 and 5.
			int size = Math.min(20, contacts.size() - loadedCount);

			Gdx.app.log("addNext20FriendContacts", "size : " + size + " , numContactItem : " + loadedCount + " , " + "list size : " + contacts.size());
			if (size > 0) {
				for (int i = loadedCount; i < loadedCount + size; i++) {
					FriendContact contact = contacts.get(i);
					if (contact != null) {
						FriendContactItem row = new FriendContactItem();
						row.setContact(contact);
						contactList.addItem(row);
					}
				}

				// Advanced by the whole batch even when null contacts were skipped, so nulls are
				// never retried.
				loadedCount += size;

				contactList.refresh();
				layout();
			}
		}
	}

	private ContactSearchList contactList;

	public FriendContactList() {
		super(null);

		setWidget(contactList = new ContactSearchList());

		contactList.getTitleLabel().getStyle().fontColor = ScreenLayout.colorTextDark;
		contactList.setDefaultTitle(Strings.get(896));
	}

	public final void clearList() {
		contactList.clearItems();
		loadedCount = 0;
		contacts.clear();
		// The paged list and the search source are emptied together, so a search cannot return
		// contacts from an earlier load.
		contactList.allContacts.clear();
	}

	public final void setSearchText(String searchText) {
		contactList.setTitle(searchText);
	}

	public final void addContacts(List<FriendContact> lists) {
		if (lists != null) {
			contacts.addAll(lists);
			contactList.allContacts.addAll(lists);
			// Builds the next batch at once, so the first twenty rows appear without scrolling.
			addNextContacts();
		}
	}

	public final int getCount() {
		return contacts.size();
	}

	public final void setStatusText2(String status) {
		contactList.setDefaultTitle(status);
	}

	public final void setFilterText(String filter) {
		contactList.filter(filter);
		layout();
	}
}
