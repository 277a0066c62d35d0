package vn.quaratra.screens.friend;

import iwin.vn.json.message.friend.FriendContact;

import java.util.ArrayList;

import vn.me.ui.platform.Contact2;
import vn.me.ui.widget.ActionCallback;
import vn.me.util.date.StringUtils;
import vn.quaratra.network.GlobalService;
import vn.lanbevan.iwin.GameController;

/**
 * Static state for one contact lookup at a time. Phone contacts go to the server in pages of
 * pageSize, results are accumulated, and the callback fires once after the last page answers.
 */
public class ContactPager {
	private static final String TAG = ContactPager.class.getSimpleName();

	/** danh sách contact trên điện thoại; danh sách friend contacts là kqua trả về */
	private static ArrayList<Contact2> phoneContacts = new ArrayList<Contact2>();
	private static ArrayList<FriendContact> contacts = new ArrayList<FriendContact>();

	/** số lượng contacts load mỗi trang */
	private static int pageSize = 30;

	/** trang số -- tổng số trang */
	private static int pageIndex, pageCount;

	/**
	 * True from loadContacts until the last page's response arrives; isIdle reports its negation.
	 */
	private static boolean busy;

	/** callback khi load trang cuối */
	private static ActionCallback callback;

	/** contacts vừa được load xong */
	public static void onContactsPage(ArrayList<FriendContact> list) {
		// tích lũy
		contacts.addAll(list);

		// vẫn còn trang để load tiếp
		if (pageIndex < pageCount - 1) {
			// cập nhật tiến độ load contacts
			if (GameController.screenManager.dataScreen != null) {
				// The double cast avoids integer division, which would give 0. With 75 contacts (3
				// pages) the reported progress is 0 and then 33; the last response reports none.
				GameController.screenManager.dataScreen.setContactProgress((int) (((double) pageIndex / pageCount) * 100));
			}

			ArrayList<Contact2> list2 = new ArrayList<Contact2>();
			// trích trang kế tiếp
			int start = (pageIndex + 1) * pageSize;
			// The last page may be short: with 75 contacts, page 2 covers indices 60..74.
			for (int j = start, n = phoneContacts.size(); j < start + pageSize && j < n; j++) {
				list2.add(phoneContacts.get(j));
			}

			// assume đã: phoneContacts != null, pageSize > 0

			// gọi lên server
			GlobalService.requestContactFriends(list2);

			// trang kế
			pageIndex += 1;
		}

		// load trang cuối
		else {
			// đã xong
			busy = false;

			// báo tác vụ hoàn tất
			if (callback != null) {
				callback.actionPerformed(contacts);
			}
		}
	}

	/** bắt đầu nhận contacts */
	public static void loadContacts(ArrayList<Contact2> contacts, ActionCallback callb) {
		// bắt đầu
		busy = true;

		// xóa dữ liệu cũ
		phoneContacts.clear();
		// The parameter shadows the field, so the class name is needed to clear the accumulated
		// results.
		ContactPager.contacts.clear();

		if (!StringUtils.isEmpty(contacts)) {
			// callback
			phoneContacts.addAll(contacts);
			// The callback field is set only for a non-empty list; the empty case calls callb
			// directly.
			callback = callb;

			// TH 1 lần load được
			int s = phoneContacts.size();
			if (s <= pageSize) {
				pageIndex = 0;
				pageCount = 1;
				GlobalService.requestContactFriends(phoneContacts);
			}
			// danh sách đủ lớn cần load theo trang.
			else {
				// init page info
				pageIndex = 0;
				// Ceiling division: 61 contacts -> 2 full pages + 1 partial = 3.
				pageCount = s / pageSize;
				if (s % pageSize > 0) {
					pageCount += 1;
				}

				// tải trang đầu
				ArrayList<Contact2> list2 = new ArrayList<Contact2>();

				// trích trang
				for (int j = 0; j < pageSize; j++) {
					// Safe to take exactly pageSize entries here because s > pageSize.
					list2.add(phoneContacts.get(j));
				}

				// assume đã: phoneContacts != null, pageSize > 0

				// gọi lên server
				GlobalService.requestContactFriends(list2);
			}
		}

		// danh sách trống? kết thúc luôn
		else {
			busy = false;
			if (callb != null) {
				// An empty or missing list reports null rather than an empty list.
				callb.actionPerformed(null);
			}
		}
	}

	/** kiểm tra trạng thái */
	public static boolean isIdle() {
		return !busy;
	}
}
