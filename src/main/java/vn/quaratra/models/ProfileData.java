/*
 * A plain data holder for a user profile, with public fields for identity, club membership,
 * location and status. The constructor sets id to -1, most text fields to empty strings, and
 * active, verified, banned and online to true. Fields it leaves alone start at Java defaults:
 * zero, false or null.
 */
package vn.quaratra.models;

public final class ProfileData {
	public int id;
	public String displayName;
	public String email;
	public boolean active;
	public byte kind;
	public boolean verified;
	public String avatar;
	public int rank;
	public int total;
	public boolean banned;
	public String clubName;
	public String clubRole;
	public String clubIcon;
	public String clubBadge;
	public int seatCount;
	public String clubUrl;
	public byte platform;
	public String country;
	public String region;
	public boolean online;
	public String phone;
	public String address;
	public byte gender;
	public short level;
	public String nickname;
	public long timestamp;
	public byte status;
	public int accountId;

	public ProfileData() {
		this.id = -1;
		this.displayName = "";
		this.email = "";
		this.active = true;
		this.kind = 0;
		this.verified = true;
		this.avatar = "";
		this.banned = true;
		this.clubName = "";
		this.clubRole = "";
		this.clubIcon = "";
		this.clubBadge = "";
		this.clubUrl = "";
		this.platform = 0;
		this.country = "";
		this.region = "";
		this.online = true;
	}
}
