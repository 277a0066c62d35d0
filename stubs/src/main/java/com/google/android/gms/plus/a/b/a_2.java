// Stands in for Person of Google Play services' Plus API, under the obfuscated names the project
// writes (com.google.android.gms.plus.a.b.a_2 and its getters). The person is the local user
// (see plus.d): id, names and links are made from the user's name.
package com.google.android.gms.plus.a.b;

import java.util.Locale;

public final class a_2 {
	/** Person.Name */
	public static final class Name {
		private final String formatted;

		Name(String formatted) {
			this.formatted = formatted;
		}

		/** getFormatted */
		public String h() {
			return formatted;
		}
	}

	/** Person.Image */
	public static final class Image {
		private final String url;

		Image(String url) {
			this.url = url;
		}

		/** getUrl */
		public String g() {
			return url;
		}
	}

	/** Gender OTHER: the local user has none set. */
	private static final int GENDER_OTHER = 2;

	private final String name;

	public a_2(String name) {
		this.name = name;
	}

	/** getGender: 0 male, 1 female, 2 other. */
	public int o() {
		return GENDER_OTHER;
	}

	/** getName().getGivenName() */
	public String n() {
		return name;
	}

	/** getId */
	public String p() {
		return name;
	}

	/** getUrl */
	public String D() {
		return "https://plus.google.com/" + name;
	}

	/** getLanguage */
	public String t() {
		return Locale.getDefault().getLanguage();
	}

	/** getName */
	public Name u() {
		return new Name(name);
	}

	/** getImage */
	public Image q() {
		return new Image("https://plus.google.com/s2/photos/profile/" + name);
	}
}
