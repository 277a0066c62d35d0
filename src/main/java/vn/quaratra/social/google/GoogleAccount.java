/*
 * Profile data for a signed-in Google account, filled from JSON whose keys match the field names
 * exactly, which is why given_name keeps its underscore.
 */
package vn.quaratra.social.google;

import vn.quaratra.screens.UiUtils;
import vn.lanbevan.iwin.GameController;

public class GoogleAccount {
	public String id, name, given_name, link, picture, gender, locale, email;

	public GoogleAccount() {

	}

	public GoogleAccount(String json) {
		GoogleAccount obj = GameController.serviceHub.json.fromJson(GoogleAccount.class, json);
		id = obj.id;
		name = obj.name;
		given_name = obj.given_name;
		link = obj.link;
		picture = obj.picture;
		gender = obj.gender;
		locale = obj.locale;
		email = obj.email;
	}

	@Override
	public String toString() {
		// Passes the eight field names, then the eight values in the same order.
		return UiUtils.toDebugString("GoogleAccount", "id", "name", "given_name", "link", "picture",
				"gender", "locale", "email", id, name, given_name, link, picture, gender, locale, email);
	}
}
