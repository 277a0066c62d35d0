package vn.quaratra.models;

/**
 * One room of a game: its id, display name, level and how full it is.
 */
public final class RoomInfo {
	public byte id;
	public String name;
	public byte level;
	public byte playerCount;
	public byte capacity;
}
