package vn.quaratra.models;

/**
 * A tab of the gift dialog: an id, its title and a count.
 */
public final class GameTypeEntry {
	public int id;
	public String name;
	public int count;
}
