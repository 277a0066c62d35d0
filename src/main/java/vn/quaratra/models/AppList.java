package vn.quaratra.models;

import com.badlogic.gdx.utils.Array;

/**
 * One section of the more-games list: a title and its apps or categories.
 */
public final class AppList {
	public String title;
	public Array<AppOrCategory> list;
}
