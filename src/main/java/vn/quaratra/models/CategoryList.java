package vn.quaratra.models;

import com.badlogic.gdx.utils.Array;

/**
 * The more-games list, one AppList per section.
 */
public final class CategoryList {
	public Array<AppList> cat;
}
