package vn.quaratra.models;

/**
 * One board of a room list.
 */
public final class BoardInfo {
	public byte id;
	public byte level;
	public boolean locked;
	public int betMoney;
}
